/*
 * Adds a clear button to a text field. The text watcher and focus changes both call updateDelIcon,
 * which puts the delete drawable in the right compound slot only while the field is focused and
 * holds text. onTouchEvent treats a release over that slot as a clear. The visibility test and the
 * hit test both rely on slot 2 holding the icon.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.assemblyl.R;

/**
 * An EditText with a delete icon at its right end, shown while it has focus and text; tapping the
 * icon empties the field (text watchers hear the change).
 */
public class EditTextWithDel extends EditText {
    private Drawable delDrawable;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        delDrawable = getResources().getDrawable(R.drawable.base_edit_delete);
        // Drawables set through setCompoundDrawables need bounds, so the icon takes its intrinsic
        // size.
        delDrawable.setBounds(0, 0, delDrawable.getIntrinsicWidth(), delDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                updateDelIcon();
            }
        });
        updateDelIcon();
    }

    private void updateDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        Drawable end = (isFocused() && length() > 0) ? delDrawable : null;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // delDrawable is null until init runs, so a focus change that arrives before that skips
        // the update.
        if (delDrawable != null) {
            updateDelIcon();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: a width of 400, right padding of 20 and an icon 40 wide give iconLeft 340,
            // so a release at x 340 or more clears the text.
            int iconLeft = getWidth() - getPaddingRight() - delDrawable.getBounds().width();
            if (event.getX() >= iconLeft) {
                // setText fires the watcher, which then hides the icon because the text is empty.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
