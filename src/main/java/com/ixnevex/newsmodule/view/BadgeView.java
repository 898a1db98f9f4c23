/*
 * Styles itself as a white, centered 9sp label on the video badge background, and shows a number
 * as its text. To attach to a target it wraps the target in a new FrameLayout placed where the
 * target was. In that frame the target sits centered and the badge sits at the top right.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

/** A small count label laid over the top right corner of a target view. */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // This is 3dp of side padding turned into pixels: at density 2.0 it is 6 px on each side,
        // and the cast drops any fraction.
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setBackgroundResource(R.drawable.video_badge_bg);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    /**
     * Puts the target and this badge in a frame that takes the target's place in its parent.
     */
    public void setTargetView(View target) {
        // A second call first detaches the badge from its earlier frame; that frame and its target
        // stay where they are.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A null target, or one without a ViewGroup parent, leaves the badge detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        // The frame takes the target's index and layout params, so the parent lays it out exactly
        // where the target was.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The badge is added after the target, so it is drawn on top of it.
        frame.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }
}
