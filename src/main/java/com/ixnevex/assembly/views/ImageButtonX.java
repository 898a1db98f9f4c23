package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button showing pressImg while pressed and normalImg otherwise (updateEffDrawable),
 * optionally tinted per state (setTint). The drawables start as the layout's src; it is
 * pressable once clickable (setOnClickListener).
 */
public class ImageButtonX extends ImageView {
    public Drawable normalImg, pressImg;
    private Drawable effDrawable;

    public ImageButtonX(Context context) {
        super(context);
        init();
    }

    public ImageButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalImg = pressImg = getDrawable();
    }

    /**
     * Makes the image the state list of pressImg and normalImg.
     */
    public void updateEffDrawable() {
        if (normalImg == null || pressImg == null) {
            return;
        }
        effDrawable = EffButton.pressStates(getResources(), pressImg, normalImg);
        setImageDrawable(effDrawable);
    }

    /**
     * Tints the image: normalColor normally, pressColor while pressed.
     */
    public void setTint(int normalColor, int pressColor) {
        if (effDrawable == null) {
            updateEffDrawable();
        }
        if (effDrawable == null) {
            return;
        }
        effDrawable = EffButton.pressTint(effDrawable, normalColor, pressColor);
        setImageDrawable(effDrawable);
    }
}
