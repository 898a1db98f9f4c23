/*
 * All drawing depends on the single isOn flag: onDraw reads it for the track colour and the
 * thumb's side, and only toggleSwitch writes it. onMeasure takes the base_switch_width and
 * base_switch_height dimensions as the preferred size.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixnevex.appfactory.R;

/**
 * An on/off switch drawn as a rounded track with a round thumb (right and coloured when on). A tap
 * only asks the listener (toggleToOn when off, toggleToOff when on); the state changes when the
 * owner calls toggleSwitch, which never calls the listener back.
 */
public class Switchview extends View {

    public interface OnStateChangedListener {
        void toggleToOn(Switchview view);

        void toggleToOff(Switchview view);
    }

    private boolean isOn = false;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw, so onDraw allocates nothing.
     */
    private final RectF track = new RectF();

    public Switchview(Context context) {
        this(context, null);
    }

    public Switchview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switchview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A plain View handles taps only when it is clickable, so without this line performClick
        // would never run on a touch.
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the switch on or off.
     */
    public void toggleSwitch(boolean on) {
        isOn = on;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Any OnClickListener set on the view still runs, before the state listener is told.
        boolean handled = super.performClick();
        if (listener != null) {
            if (isOn) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
            // With a state listener, the click counts as handled even when no OnClickListener ran.
            return true;
        }
        return handled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the resource size unless the parent's spec is EXACTLY (it forces a
        // size) or AT_MOST with a smaller limit (it caps the size).
        int width = resolveSize(getResources().getDimensionPixelSize(R.dimen.base_switch_width), widthMeasureSpec);
        int height = resolveSize(getResources().getDimensionPixelSize(R.dimen.base_switch_height), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Half the height rounds the track's ends into semicircles and sets the thumb's centre.
        // For example, with h=30 the radius is 15, so the thumb's centre is x=15 when off and w-15
        // when on.
        float radius = h / 2f;
        track.set(0, 0, w, h);
        paint.setColor(getResources().getColor(isOn ? R.color.base_switch_on : R.color.base_switch_off));
        canvas.drawRoundRect(track, radius, radius, paint);
        // A tenth of the height is left as a rim of track around the thumb. For example, with h=30
        // the inset is 3 and the thumb radius is 12.
        float inset = h / 10f;
        float cx = isOn ? w - radius : radius;
        paint.setColor(getResources().getColor(R.color.base_switch_thumb));
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
