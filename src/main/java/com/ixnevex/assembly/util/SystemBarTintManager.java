package com.ixnevex.assembly.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the system bars of an activity whose window lets the layout run under them
 * (FLAG_TRANSLUCENT_STATUS / FLAG_TRANSLUCENT_NAVIGATION, API 19): a plain view of the bar's
 * height is laid over the decor at the top (status) or bottom (navigation) and takes the tint
 * colour. Create it after the translucent flags are set; a bar whose flag is not set gets no view,
 * and its calls do nothing. Both tints start disabled (hidden).
 */
public class SystemBarTintManager {
    private View mStatusBarTintView;
    private View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();
        int flags = win.getAttributes().flags;
        Resources res = activity.getResources();
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
            mStatusBarTintView = addBarView(activity, decorViewGroup,
                    getSystemDimen(res, "status_bar_height"), Gravity.TOP);
        }
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            int navHeight = getSystemDimen(res, "navigation_bar_height");
            if (navHeight > 0) {
                mNavBarTintView = addBarView(activity, decorViewGroup, navHeight, Gravity.BOTTOM);
            }
        }
    }

    private static View addBarView(Activity activity, ViewGroup decor, int height, int gravity) {
        View view = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        view.setLayoutParams(params);
        view.setVisibility(View.GONE);
        decor.addView(view);
        return view;
    }

    private static int getSystemDimen(Resources res, String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusBarTintColor(int color) {
        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
        }
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        if (mNavBarTintView != null) {
            mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavigationBarTintColor(int color) {
        if (mNavBarTintView != null) {
            mNavBarTintView.setBackgroundColor(color);
        }
    }
}
