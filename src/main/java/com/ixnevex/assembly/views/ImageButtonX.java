package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button showing pressImg while pressed and normalImg otherwise (updateEffDrawable),
 * optionally tinted per state (setTint). The drawables start as the layout's src; it is
 * pressable once clickable (setOnClickListener).
 */
public class ImageButtonX extends ImageView {
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_OTHER = {};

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
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_PRESSED, pressImg.getConstantState() != null
                ? pressImg.getConstantState().newDrawable(getResources()) : pressImg);
        states.addState(STATE_OTHER, normalImg.getConstantState() != null
                ? normalImg.getConstantState().newDrawable(getResources()) : normalImg);
        effDrawable = states;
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
        ColorStateList colors = new ColorStateList(new int[][]{STATE_PRESSED, STATE_OTHER},
                new int[]{pressColor, normalColor});
        Drawable tinted = DrawableCompat.wrap(effDrawable.mutate());
        DrawableCompat.setTintList(tinted, colors);
        effDrawable = tinted;
        setImageDrawable(effDrawable);
    }
}
