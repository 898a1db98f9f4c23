/*
 * Adds pull-to-refresh and load-more to a ListView by reading raw touch movement. At the top, a
 * drag down grows the header through updateHeaderHeight; at the end, a drag up grows the footer's
 * bottom margin. On release the list decides whether to call onRefresh or onLoadMore, then
 * animates header and footer back with a Scroller whose steps computeScroll applies. The list is
 * its own scroll listener, so it can record the item count used for the end check, forward events
 * to an outside listener and pause image loading. The caller ends the work with stopRefresh or
 * stopLoadMore.
 */
package com.ixnevex.assembly.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixnevex.assembly.pbl.view.XListViewFooter;
import com.ixnevex.assembly.pbl.view.XListViewHeader;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assemblyl.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The ListView twin of XRefreashExpandableListView: pulling down past the header's content height
 * and releasing calls onRefresh; pulling up past PULL_LOAD_MORE_DELTA at the end, or tapping the
 * footer, calls onLoadMore (when enabled). The pull header is a real list header, so
 * getHeaderViewsCount() counts it. Image loading pauses while the list scrolls, and header and
 * footer follow day/night broadcasts while the list is attached.
 */
public class XRefreashListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Length in milliseconds of each fold-back animation run by mScroller.
     */
    public static final int SCROLL_DURATION = 300;
    /**
     * Tells computeScroll what to drive: the header's visible height or the footer's bottom
     * margin.
     */
    protected static final int SCROLLBACK_HEADER = 0;
    protected static final int SCROLLBACK_FOOTER = 1;
    /**
     * Finger travel is divided by this, so a 90-pixel drag moves the header or footer by 50
     * pixels.
     */
    protected static final float OFFSET_RADIO = 1.8f;
    /**
     * Footer bottom margin, in pixels, that a release must pass to start a load-more.
     */
    protected static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * Raw y of the last touch; -1 means no gesture is running, and onTouchEvent sets it again.
     */
    protected float mLastY = -1;
    protected Scroller mScroller;
    protected OnScrollListener mScrollListener;
    protected IXListViewListener mListViewListener;
    protected XListViewHeader mHeaderView;
    protected RelativeLayout mHeaderViewContent;
    protected TextView mHeaderTimeView;
    /**
     * Header content height, known only after the first layout and 0 until then; it is the ready
     * threshold and the height the header keeps while refreshing.
     */
    protected int mHeaderViewHeight;
    protected boolean mEnablePullRefresh = true;
    /**
     * True from a release past the threshold until stopRefresh; while true, updateHeaderHeight
     * keeps the state and no second onRefresh is called.
     */
    protected boolean mPullRefreshing = false;
    protected XListViewFooter mFooterView;
    protected boolean mEnablePullLoad;
    /**
     * True from startLoadMore until stopLoadMore or until load-more is enabled again; while true,
     * onLoadMore is not called again.
     */
    protected boolean mPullLoading;
    protected boolean mIsFooterReady = false;
    /**
     * Set by every onScroll and compared with getLastVisiblePosition to detect the end of the
     * list; header and footer rows are counted.
     */
    protected int mTotalItemCount;
    /**
     * One of the SCROLLBACK constants, set whenever an animation starts.
     */
    protected int mScrollBack;
    private PauseOnScrollListener pauseOnScrollListener;
    /**
     * Keeps the theme receiver from being registered or unregistered twice.
     */
    private boolean receiverRegistered = false;

    private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sent when the day/night theme changes, so header and footer take the new background
            // colour.
            updataThem();
        }
    };

    /**
     * implements this interface to get refresh or load-more event.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRefreashListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XRefreashListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XRefreashListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    protected void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Pauses Universal Image Loader during touch scrolling and flings; it is called only once
        // the loader is initialised.
        pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        // this list hears its own scrolling and feeds the listener set from outside
        super.setOnScrollListener(this);
        mHeaderView = new XListViewHeader(context);
        mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
        addHeaderView(mHeaderView);
        mFooterView = new XListViewFooter(context);
        mFooterView.hide();
        // The header content's height is known only after layout, so this listener reads it once
        // and then removes itself.
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                mHeaderViewHeight = mHeaderViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        updataThem();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the load-more footer goes last, and only once
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE hides the header content but keeps its layout space.
        mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * enable or disable pull up (and tap) load more feature; disabled, the footer folds away.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            // Disabling also removes the tap listener, so a tap on the footer no longer starts a
            // load.
            mFooterView.hide();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(null);
        } else {
            // Enabling clears any load still marked as running, so the next pull or tap can start
            // one.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Ends a running refresh and folds the header back.
     */
    public void stopRefresh() {
        // Only a running refresh is ended; the header then folds from its current height to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * Ends a running load-more.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Shows time as the last refresh time; null or empty shows the current time in the
     * xlistview_header_timeformat pattern.
     */
    public void setRefreshTime(String time) {
        if (TextUtils.isEmpty(time)) {
            // The pattern comes from resources and is applied in the default locale.
            SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.xlistview_header_timeformat));
            time = formatter.format(new Date(System.currentTimeMillis()));
        }
        mHeaderTimeView.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private void updataThem() {
        // The day or night background colour is chosen by NightModelUtils.isDay and applied to
        // header and footer alike.
        int type = NightModelUtils.isDay ? NightModeManager.TYPE_DAY_BG : NightModeManager.TYPE_NIGHT_BG;
        int color = NightModeManager.getColor(getContext(), type);
        mHeaderView.setBackgroundColor(color);
        mFooterView.setBackgroundColor(color);
    }

    protected void updateHeaderHeight(float delta) {
        // delta is added to the current visible height, truncated toward zero: 120 plus a step of
        // 10.8 gives 130.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // Past the content height the header shows the ready state, so a release then
            // refreshes; a running refresh keeps its state.
            mHeaderView.setState(mHeaderView.getVisiableHeight() > mHeaderViewHeight
                    ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
        }
        // Holds the list at its top while the header grows, so the pull does not also scroll the
        // items.
        setSelection(0);
    }

    protected void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // refreshing and the header not fully shown: leave it
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // A refresh pulled past the content height settles at that height, and anything else folds
        // to 0; for example, height 300 with content 200 while refreshing scrolls by -100 to 200.
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // startScroll only sets the animation up; computeScroll applies each step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    protected void updateFooterHeight(float delta) {
        // The new margin is the current one plus delta, so 40 + 15 = 55 passes
        // PULL_LOAD_MORE_DELTA and shows the ready state.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterView.setState(height > PULL_LOAD_MORE_DELTA
                    ? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    protected void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // Animates the margin from its current value back to 0.
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * Marks a load-more running and calls onLoadMore.
     */
    protected void startLoadMore() {
        // Stops a second onLoadMore while one is running, whether from a tap or a pull.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no ACTION_DOWN came since the last release, this event's y becomes the start, so the
        // first deltaY is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch is tested first, so on a list that fits one screen an upward
                // drag with no header showing goes to the footer.
                if (getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // at the top, pulling down or the header already open
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // at the end, pulling up or already pulled
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // up, cancel: release
                mLastY = -1;
                // On release at the top, a header pulled past its content height starts the
                // refresh and then settles back to that height.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        // Set before onRefresh, so resetHeaderHeight below keeps the header at its
                        // content height rather than folding it to 0.
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // Example: a margin of 60 passes the 50-pixel threshold and starts a load,
                    // while 45 just folds back.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling goes on alongside the pull
        // handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's current value to the view chosen by mScrollBack and
        // asks for another frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // kept and fed from this list's own listener
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // The isInited check keeps this list from using the image loader before it is set up.
        if (ImageLoader.getInstance().isInited()) {
            pauseOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stored before forwarding, so the end check in onTouchEvent sees the latest count.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (ImageLoader.getInstance().isInited()) {
            pauseOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag allows one registration per attachment, matched by the unregister in
        // onDetachedFromWindow.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM);
            getContext().registerReceiver(themeReceiver, filter);
            receiverRegistered = true;
        }
        // Applies the colours again, since a theme change made while the list was detached sent no
        // broadcast to it.
        updataThem();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (receiverRegistered) {
            // Unregistering on detach keeps the context from holding on to this list's receiver.
            getContext().unregisterReceiver(themeReceiver);
            receiverRegistered = false;
        }
        super.onDetachedFromWindow();
    }
}
