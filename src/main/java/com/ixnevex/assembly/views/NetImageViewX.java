package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * A network image with a default look: setDefaultRes() shows defaultRes (or, when it is 0,
 * defaultDrawable) on defaultBackGroundColor, and a failed or skipped load keeps it (a
 * NetImageViewE that leaves the current image while loading). With
 * checkFilesuffix set (the default), only URLs of image files (.jpg, .jpeg, .png, .gif, .bmp,
 * .webp) are loaded; clear it for addresses without a suffix, such as avatars.
 */
public class NetImageViewX extends NetImageViewE {
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public boolean checkFilesuffix = true;
    /** a drawable resource; 0 for none */
    public int defaultRes;

    {
        needPlaceImgStartLoading = false;
    }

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
    @Override
    public void setDefaultRes() {
        super.setDefaultRes();
        if (defaultRes != 0) {
            setImageResource(defaultRes);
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
}
