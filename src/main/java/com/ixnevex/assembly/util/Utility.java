package com.ixnevex.assembly.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Pattern;

/** View, text and colour helpers shared by the screens. */
public class Utility {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** parent's view with that id, or null (also for a null parent) */
    public static View findViewById(View parent, int id) {
        return parent == null ? null : parent.findViewById(id);
    }

    /** Calls target.methodName(args) by reflection; null when it cannot be called. */
    public static Object invokeMethod(Object target, String methodName, Object[] args, Class[] paramTypes) {
        try {
            Method method = target.getClass().getMethod(methodName, paramTypes);
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    /** Right-to-left text when the device speaks Arabic. */
    public static void setArabicTxtMode(TextView textView, Context context) {
        if (textView != null && "ar".equals(Locale.getDefault().getLanguage())) {
            textView.setTextDirection(View.TEXT_DIRECTION_RTL);
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    /** whether the device's language is languageCode (e.g. "ar") */
    public static boolean checkLanguageCodeEquals(String languageCode, Context context) {
        Locale locale = context == null ? Locale.getDefault()
                : context.getResources().getConfiguration().locale;
        return !TextUtils.isEmpty(languageCode) && locale != null && languageCode.equals(locale.getLanguage());
    }

    /** a tinted copy of drawable (null for null) */
    public static Drawable tintDrawable(ColorStateList colors, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    public static Drawable tintDrawable(int color, Drawable drawable) {
        return tintDrawable(ColorStateList.valueOf(color), drawable);
    }

    public static void setImageTintColor(int color, ImageView imageView) {
        if (imageView != null && imageView.getDrawable() != null) {
            imageView.setImageDrawable(tintDrawable(color, imageView.getDrawable()));
        }
    }

    /** Gives every non-null view the background colour. */
    public static void setViewBackGroundColor(int color, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setBackgroundColor(color);
            }
        }
    }

    /** an 11-digit mainland China mobile number */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
