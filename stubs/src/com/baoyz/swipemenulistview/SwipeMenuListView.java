// Stand-in for baoyongzhang's SwipeMenuListView library (com.baoyz.swipemenulistview), which no
// registry serves: a ListView whose rows, swiped sideways, reveal the menu that the
// SwipeMenuCreator fills; a tap on a menu button calls the OnMenuItemClickListener with the row's
// adapter position and the button's index. One row is open at a time; a touch elsewhere closes it.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    /** the menu sits at the right; a swipe to the left reveals it */
    public static final int DIRECTION_LEFT = 1;
    /** the menu sits at the left; a swipe to the right reveals it */
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        /** @return true to keep the menu open */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private int mDirection = DIRECTION_LEFT;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private SwipeRow mTouchRow;
    private SwipeRow mOpenRow;
    private boolean mSwiping;
    /** the gesture only closed an open menu */
    private boolean mEating;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mSwiping = false;
                mEating = false;
                mTouchRow = rowAt((int) x, (int) y);
                if (mOpenRow != null) {
                    if (mOpenRow == mTouchRow && mOpenRow.inMenu((int) x - mOpenRow.getLeft())) {
                        // a tap on a menu button: the button handles it
                        break;
                    }
                    closeOpenRow();
                    mEating = true;
                    return true;
                }
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.mOffset;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mEating) {
                    return true;
                }
                float dx = x - mDownX;
                if (!mSwiping && mTouchRow != null && mTouchRow.mMenuWidth > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
                    mSwiping = true;
                    // the list and the row's views give up the gesture
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mTouchRow.setOffset(mStartOffset + (int) dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mEating) {
                    mEating = false;
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    // past half the menu's width it opens, else it closes
                    if (Math.abs(mTouchRow.mOffset) * 2 > mTouchRow.mMenuWidth) {
                        // Open and close happen at once here: the row jumps to its final offset,
                        // while the SwipeMenuListView library slides it there with a scroller
                        // animation.
                        mTouchRow.setOffset(-mDirection * mTouchRow.mMenuWidth);
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.setOffset(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SwipeRow rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeRow ? (SwipeRow) child : null;
    }

    private void closeOpenRow() {
        if (mOpenRow != null) {
            mOpenRow.setOffset(0);
            mOpenRow = null;
        }
    }

    private void onMenuItemClick(SwipeRow row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        if (!keepOpen && row == mOpenRow) {
            closeOpenRow();
        }
    }

    /** A row: the adapter's view, and beside it the menu, moved sideways together by the swipe. */
    private class SwipeRow extends ViewGroup {
        final View mContent;
        final LinearLayout mMenuView;
        final SwipeMenu mMenu;
        int mMenuWidth;
        int mOffset;
        int mPosition;

        SwipeRow(View content, SwipeMenu menu) {
            super(content.getContext());
            mContent = content;
            mMenu = menu;
            mMenuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                final int index = i;
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.background);
                button.setText(item.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(SwipeRow.this, index);
                    }
                });
                mMenuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                mMenuWidth += item.width;
            }
            ViewGroup.LayoutParams params = content.getLayoutParams();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                    params != null ? params.height : LayoutParams.WRAP_CONTENT));
            addView(mMenuView, new LayoutParams(mMenuWidth, LayoutParams.MATCH_PARENT));
        }

        boolean inMenu(int x) {
            return x >= mMenuView.getLeft() && x < mMenuView.getRight();
        }

        /** Moves the row sideways, within [0, menu width] in the swipe's direction. */
        void setOffset(int offset) {
            if (mDirection == DIRECTION_LEFT) {
                offset = Math.max(-mMenuWidth, Math.min(0, offset));
            } else {
                offset = Math.max(0, Math.min(mMenuWidth, offset));
            }
            int by = offset - mOffset;
            mOffset = offset;
            mContent.offsetLeftAndRight(by);
            mMenuView.offsetLeftAndRight(by);
            invalidate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? mContent.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
            int height = mContent.getMeasuredHeight();
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            mContent.layout(mOffset, 0, mOffset + width, height);
            int menuLeft = mDirection == DIRECTION_LEFT ? mOffset + width : mOffset - mMenuWidth;
            mMenuView.layout(menuLeft, 0, menuLeft + mMenuWidth, height);
        }
    }

    /** Wraps the app's adapter: each of its views goes into a SwipeRow with a fresh menu. */
    private class SwipeAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        SwipeAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                View content = mAdapter.getView(position, row.mContent, parent);
                if (content != row.mContent) {
                    row = newRow(content);
                }
            } else {
                row = newRow(mAdapter.getView(position, null, parent));
            }
            // a recycled or rebound row starts closed
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            row.setOffset(0);
            row.mPosition = position;
            return row;
        }

        private SwipeRow newRow(View content) {
            // The SwipeMenuListView library sets the row's item view type on the menu before it
            // calls the creator, so menus can differ by view type; this stub's menu carries no
            // view type.
            SwipeMenu menu = new SwipeMenu(getContext());
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            return new SwipeRow(content, menu);
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
