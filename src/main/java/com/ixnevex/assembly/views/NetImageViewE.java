package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A network image whose placeholder (defaultDrawable on defaultBackGroundColor) is used as the
 * flags say: while loading (needPlaceImgStartLoading, otherwise the current image stays until the
 * new one arrives), after a failure (onfailedOpenPlaceHolder), and whenDisopsedClear empties the
 * view when it leaves the window.
 */
public class NetImageViewE extends NetImageView {
    public int defaultBackGroundColor;
    public Drawable defaultDrawable;
    public boolean needPlaceImgStartLoading = true;
    public boolean onfailedOpenPlaceHolder = true;
    public boolean whenDisopsedClear = false;

    public NetImageViewE(Context context) {
        super(context);
    }

    public NetImageViewE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the placeholder.
     */
    public void setDefaultRes() {
        setBackgroundColor(defaultBackGroundColor);
        setImageDrawable(defaultDrawable);
    }

    @Override
    protected void onLoadStart() {
        if (needPlaceImgStartLoading) {
            setDefaultRes();
        }
    }

    @Override
    protected void onLoadFailed() {
        if (onfailedOpenPlaceHolder) {
            setDefaultRes();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (whenDisopsedClear) {
            cancel();
            setImageDrawable(null);
        }
        super.onDetachedFromWindow();
    }
}
