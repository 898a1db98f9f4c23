/*
 * Lets the user reorder channels by dragging. The long-click listener set in the constructor
 * records the position picked and calls onLong. From then on onTouchEvent takes every event and
 * moves the channel through DragAdapter.exchange each time the finger enters another cell. Up or
 * cancel ends the drag, and the adapter must be a DragAdapter.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The user-channel grid: an OtherGridView (as tall as all its rows). In the adapter's edit mode a long press picks a
 * channel up and moving the finger moves it over the others (never onto the fixed first one).
 */
public class DragGrid extends OtherGridView {
    private int dragPosition = INVALID_POSITION;
    private OnGridLongClickListener onGridLongClickListener;

    public interface OnGridLongClickListener {
        void onLong();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DragAdapter adapter = (DragAdapter) getAdapter();
                // Outside edit mode, or on the first cell, the long press is declined and no drag
                // starts.
                if (!adapter.isEdit || position == 0) {
                    return false;
                }
                dragPosition = position;
                if (onGridLongClickListener != null) {
                    onGridLongClickListener.onLong();
                }
                return true;
            }
        });
    }

    public void setOnGridLongClickListener(OnGridLongClickListener listener) {
        onGridLongClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // pointToPosition gives INVALID_POSITION (-1) when the finger is over no cell; the
                // > 0 check skips that and the fixed first cell.
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position > 0 && position != dragPosition) {
                    ((DragAdapter) getAdapter()).exchange(dragPosition, position);
                    // Follows the dragged channel to its new index: a drag from 2 into cell 4
                    // calls exchange(2,4), and the next move starts from 4.
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
            default:
                break;
        }
        // While a drag is running, events are not passed to GridView, so the grid neither scrolls
        // nor reports clicks.
        return true;
    }
}
