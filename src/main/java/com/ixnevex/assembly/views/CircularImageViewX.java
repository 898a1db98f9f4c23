/*
 * Clips a network image view to a circle by drawing the inherited image between a canvas save and
 * a restore. The circle path comes from RoundImageView's shared helper and is rebuilt from the
 * current size each frame.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A NetImageViewX drawn inside the largest circle its bounds hold (the profile avatar).
 */
public class CircularImageViewX extends NetImageViewX {
    private final Path clipPath = new Path();

    public CircularImageViewX(Context context) {
        super(context);
    }

    public CircularImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets restoreToCount remove the clip afterwards, so later drawing on this
        // canvas is not clipped.
        int save = canvas.save();
        // The one path object is reused across frames because circle resets it; a 100x60 view, for
        // example, gets a circle of radius 30 centred at (50, 30).
        canvas.clipPath(RoundImageView.circle(clipPath, getWidth(), getHeight()));
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
