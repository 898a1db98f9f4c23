package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixnevex.assembly.util.Utility;

/**
 * A button whose background is pressDrawable while pressed and normalDrawable otherwise
 * (updateEffDrawable), optionally tinted per state (setTint). The drawables start as the
 * background given in the layout. A disabled button is drawn half transparent.
 */
public class EffButton extends Button {
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_OTHER = {};

    public Drawable normalDrawable, pressDrawable;
    private Drawable effDrawable;

    public EffButton(Context context) {
        super(context);
        init();
    }

    public EffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EffButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        normalDrawable = pressDrawable = getBackground();
        setAlpha(isEnabled() ? 1f : 0.5f);
    }

    /**
     * Makes the background the state list of pressDrawable and normalDrawable.
     */
    public void updateEffDrawable() {
        if (normalDrawable == null || pressDrawable == null) {
            return;
        }
        effDrawable = pressStates(getResources(), pressDrawable, normalDrawable);
        setBackgroundDrawable(effDrawable);
    }

    /**
     * Tints the background: normalColor normally, pressColor while pressed.
     */
    public void setTint(int normalColor, int pressColor) {
        if (effDrawable == null) {
            updateEffDrawable();
        }
        if (effDrawable == null) {
            return;
        }
        effDrawable = pressTint(effDrawable, normalColor, pressColor);
        setBackgroundDrawable(effDrawable);
    }

    /** drawable tinted pressColor while pressed, normalColor otherwise (ImageButtonX uses it too). */
    static Drawable pressTint(Drawable drawable, int normalColor, int pressColor) {
        return Utility.tintDrawable(new ColorStateList(new int[][]{STATE_PRESSED, STATE_OTHER},
                new int[]{pressColor, normalColor}), drawable);
    }

    /** A state list: a copy of press while pressed, of normal otherwise (ImageButtonX uses it too). */
    static Drawable pressStates(Resources res, Drawable press, Drawable normal) {
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_PRESSED, press.getConstantState() != null
                ? press.getConstantState().newDrawable(res) : press);
        states.addState(STATE_OTHER, normal.getConstantState() != null
                ? normal.getConstantState().newDrawable(res) : normal);
        return states;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
