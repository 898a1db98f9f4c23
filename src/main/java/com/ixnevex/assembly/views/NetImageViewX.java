package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * A network image with a default look: setDefaultRes() shows defaultRes (or, when it is 0,
 * defaultDrawable) on defaultBackGroundColor, and a failed or skipped load keeps it. With
 * checkFilesuffix set (the default), only URLs of image files (.jpg, .jpeg, .png, .gif, .bmp,
 * .webp) are loaded; clear it for addresses without a suffix, such as avatars.
 */
public class NetImageViewX extends NetImageView {
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public boolean checkFilesuffix = true;
    public int defaultBackGroundColor;
    /** a drawable resource; 0 for none */
    public int defaultRes;
    public Drawable defaultDrawable;

    public NetImageViewX(Context context) {
        super(context);
    }

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the default image on the default background.
     */
    public void setDefaultRes() {
        setBackgroundColor(defaultBackGroundColor);
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        } else {
            setImageDrawable(defaultDrawable);
        }
    }

    @Override
    protected boolean acceptUrl(String url) {
        if (!checkFilesuffix) {
            return true;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        path = path.toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onLoadFailed() {
        setDefaultRes();
    }
}
