package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.Button;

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
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_PRESSED, pressDrawable.getConstantState() != null
                ? pressDrawable.getConstantState().newDrawable(getResources()) : pressDrawable);
        states.addState(STATE_OTHER, normalDrawable.getConstantState() != null
                ? normalDrawable.getConstantState().newDrawable(getResources()) : normalDrawable);
        effDrawable = states;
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
        ColorStateList colors = new ColorStateList(new int[][]{STATE_PRESSED, STATE_OTHER},
                new int[]{pressColor, normalColor});
        Drawable tinted = DrawableCompat.wrap(effDrawable.mutate());
        DrawableCompat.setTintList(tinted, colors);
        effDrawable = tinted;
        setBackgroundDrawable(effDrawable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
