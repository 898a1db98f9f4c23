/*
 * An expandable list with pull-down refresh, pull-up load-more, an optional collapsible second
 * header and day/night background switching. handleTouch turns raw finger movement, divided by
 * OFFSET_RADIO, into the height of the refresh header or the second header, or into the footer's
 * bottom margin. On release it decides whether to call onRefresh or onLoadMore on the
 * IXListViewListener. It then starts an animation on the shared Scroller, which computeScroll
 * applies frame by frame to the part named by mScrollBack. The view is its own scroll listener,
 * which lets it track the item count and forward events to the caller's listener and an
 * image-loader pause listener. Callers end a cycle with stopRefresh or stopLoadMore, and a
 * receiver registered while attached recolors the list on theme broadcasts.
 */
package com.ixnevex.assembly.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.ixnevex.assembly.interfaces.ISecondHeader;
import com.ixnevex.assembly.pbl.view.AbsXListSeondHeader;
import com.ixnevex.assembly.pbl.view.XListViewFooter;
import com.ixnevex.assembly.pbl.view.XListViewHeader;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class XRefreashExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener, ISecondHeader {

    /**
     * Pauses image loading while the list scrolls or flings; it gets its events from onScroll and
     * onScrollStateChanged below.
     */
    PauseOnScrollListener pauseOnScrollListener;
    public static final int SCROLL_DURATION = 300;
    /**
     * -1 means no gesture is being tracked; the release branch of handleTouch resets it.
     */
    protected float mLastY = -1;
    protected Scroller mScroller;
    /**
     * The caller's listener. The superclass listener is always this view, which forwards to it.
     */
    protected OnScrollListener mScrollListener;
    protected IXListViewListener mListViewListener;
    protected RelativeLayout mHeaderViewContent;
    protected TextView mHeaderTimeView;
    /**
     * Height of the header content measured on the first layout. A pull beyond it arms a refresh.
     * It is 0 until that layout has happened.
     */
    protected int mHeaderViewHeight;
    /**
     * Upper bound for the second header's visible height, passed to addSecondHeader.
     */
    protected int mSecondHeaderViewHeight;
    protected boolean mEnablePullRefresh = true;
    protected boolean mPullRefreshing = false;
    protected XListViewFooter mFooterView;
    protected boolean mEnablePullLoad;
    protected boolean mPullLoading;
    protected boolean mIsFooterReady = false;
    /**
     * Total count last reported by onScroll; handleTouch compares the last visible position to it
     * to detect the bottom of the list.
     */
    protected int mTotalItemCount;
    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow, so theme broadcasts
     * arrive while the list is attached.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast matching the filter triggers a full recolor; the intent's contents
            // are not read.
            updataThem();

        }
    };

    /**
     * Picks the day or night background from NightModelUtils.isDay. notifyDataSetChanged is called
     * by reflection because the ExpandableListAdapter interface does not declare it, so the rows
     * redraw with the new theme. Header and footer are both created in initWithContext, so they
     * are recolored whenever this runs after construction.
     */
    public void updataThem() {
        if (NightModelUtils.isDay) {
            this.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
        }else{
            this.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
        }
        if (this.getExpandableListAdapter() != null) {
            ExpandableListAdapter adapter = this.getExpandableListAdapter();
            Utility.invokeMethod(adapter, "notifyDataSetChanged", new Object[] {}, new Class[] {});
        }
        if (mHeaderView != null && mFooterView != null) {
            if (NightModelUtils.isDay) {
                mHeaderView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
                mFooterView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
            }else{
                mHeaderView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
                mFooterView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
            }
        }
    }

    /**
     * Listens only for the day/night theme action.
     */
    private void regisBrodCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM);
        getContext().registerReceiver(myReceiver, filter);
    }

    public XRefreashExpandableListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XRefreashExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XRefreashExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    protected Context mContext;

    protected XListViewHeader mHeaderView;
    AbsXListSeondHeader secondHeader;
    boolean needShow;
    protected int mScrollBack;
    protected static final int SCROLLBACK_HEADER = 0;
    protected static final int SCROLLBACK_FOOTER = 1;
    protected static final int SCROLLBACK_SECONDHEADER = 2;

    protected static final float OFFSET_RADIO = 1.8f; // support iOS like pull

    protected static final int PULL_LOAD_MORE_DELTA = 50; // when pull up > 50px

    int mTouchSlop;

    /**
     * The header is added here, so it is always at list position 0; the footer waits until
     * setAdapter. The superclass listener is set through super because the overridden
     * setOnScrollListener only stores the caller's listener.
     */
    protected void initWithContext(Context context) {
        mContext = context;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setFastScrollEnabled(false);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        pauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        // init header view
        mHeaderView = new XListViewHeader(context);
        mHeaderViewContent = (RelativeLayout)mHeaderView.findViewById(R.id.xlistview_header_content);
        mHeaderTimeView = (TextView)mHeaderView.findViewById(R.id.xlistview_header_time);
        addHeaderView(mHeaderView);
        // init footer view
        mFooterView = new XListViewFooter(context);
        // init header height
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Reads the content height once and removes the listener, so later layouts with a
                // stretched header do not change the refresh threshold.
                mHeaderViewHeight = mHeaderViewContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Added after the refresh header, so it sits directly below it. secondHeaderHeight caps how
     * far the second header can open.
     */
    @Override
    public void addSecondHeader(int secondHeaderHeight, AbsXListSeondHeader header) {
        this.secondHeader = header;
        this.addHeaderView(secondHeader);
        mSecondHeaderViewHeight = secondHeaderHeight;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // make sure XListViewFooter is only added once.
        if (mIsFooterReady == false) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        // The footer is added before super.setAdapter, the order ListView needs on older platform
        // versions to wrap the adapter with header and footer support.
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     * 
     * @param enable
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!mEnablePullRefresh) { // disable, hide the content
            if (secondHeader != null) {
                secondHeader.setVisibility(View.INVISIBLE);
            }
            mHeaderViewContent.setVisibility(View.INVISIBLE);
        }else {
            mHeaderViewContent.setVisibility(View.VISIBLE);
            if (secondHeader != null) {
                secondHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * enable or disable pull up load more feature.
     * 
     * @param enable
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            mFooterView.setOnClickListener(null);
        }else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Unlike setPullLoadEnable, disabling does not hide the footer; it calls setLoadOver and
     * removes the click handler.
     */
    public void setNonePullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.setLoadOver("");
            mFooterView.setOnClickListener(null);
        }else {
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // both "pull up" and "click" will invoke load more.
            mFooterView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Acts only while a refresh is running. Setting isTouchHeaderRefresh lets computeScroll apply
     * the collapse animation even when no gesture touched the header. The second header is closed
     * at once rather than animated.
     */
    public void stopRefresh() {
        if (mPullRefreshing == true) {
            mPullRefreshing = false;
            isTouchHeaderRefresh = true;
            resetHeaderHeight();
            if (secondHeader != null) {
                secondHeader.setVisiableHeight(0);
            }
        }
    }

    /**
     * Clears the flag so that startLoadMore and the footer's ready state work again.
     */
    public void stopLoadMore() {
        if (mPullLoading == true) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Shows the current time, formatted with the pattern from resources.
     */
    public void setRefreshTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat(getResources().getString(R.string.xlistview_header_timeformat)); // 设置日期格式
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        mHeaderTimeView.setText(formatter.format(curDate));
    }

    /**
     * Only listeners implementing OnXScrollListener receive onXScrolling; a plain OnScrollListener
     * is skipped.
     */
    protected void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener)mScrollListener;
            l.onXScrolling(this);
        }
    }

    /**
     * Adds delta to the visible height. With mHeaderViewHeight 120, a visible height of 100 and a
     * 45 px downward move, delta is 25, which gives 125 > 120 and sets STATE_READY.
     * setSelection(0) keeps the list pinned to the top while the header grows.
     */
    protected void updateHeaderHeight(float delta) {
        mHeaderView.setVisiableHeight((int)delta + mHeaderView.getVisiableHeight());
        if (mEnablePullRefresh && !mPullRefreshing) { // 未处于刷新状态，更新箭头
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            }else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        setSelection(0); // scroll to top each time
    }

    /**
     * Clamps the new height to the range 0 to mSecondHeaderViewHeight. With a cap of 80, a current
     * height of 70 and delta 20, the result is 80; with a current height of 10 and delta -30, it
     * is 0.
     */
    protected void updateSecondHeaderHeight(float delta) {
        int currentHeight = secondHeader.getMeasuredHeight();
        int newHeight = (int)delta + currentHeight;
        if (newHeight >= mSecondHeaderViewHeight) {
            newHeight = mSecondHeaderViewHeight;
        }else if (newHeight < 0) {
            newHeight = 0;
        }
        secondHeader.setVisiableHeight(newHeight);
        setSelection(0); // scroll to top each time
    }

    /**
     * While refreshing, a header pulled to 200 with mHeaderViewHeight 120 scrolls by -80 back to
     * 120. When not refreshing it scrolls to 0. A refreshing header at or below 120 is left alone.
     */
    protected void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // trigger computeScroll
        invalidate();
    }

    /**
     * The shared Scroller is restarted here after resetHeaderHeight on release, so the main header
     * is set to 0 at once instead of animated. The second header opens fully if the last move was
     * downward and closes otherwise; for example, at 30 of 80 after an upward move it scrolls by
     * -30.
     */
    protected void resetScondHeaderHeight() {

        if (secondHeader != null) {

            int currentheight = secondHeader.getMeasuredHeight();
            if (currentheight == 0)
                return;
            if (mPullRefreshing && currentheight <= mSecondHeaderViewHeight) {
                return;
            }
            mScrollBack = SCROLLBACK_SECONDHEADER;
            mHeaderView.setVisiableHeight(0);
            if (this.needShow) {
                mScroller.startScroll(0, currentheight, 0, mSecondHeaderViewHeight - currentheight, SCROLL_DURATION);
            }else {
                mScroller.startScroll(0, currentheight, 0, -currentheight, SCROLL_DURATION);
            }
            invalidate();
        }
    }

    /**
     * handleTouch passes -deltaY / 1.8, so a 90 px upward move adds 50 to the bottom margin. Only
     * a total above PULL_LOAD_MORE_DELTA sets STATE_READY.
     */
    protected void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int)delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load more.
                mFooterView.setState(XListViewFooter.STATE_READY);
            }else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    /**
     * Animates only the margin back to 0; the footer's loading state is unchanged.
     */
    protected void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * The guard prevents a second onLoadMore until stopLoadMore clears the flag, or until a
     * load-enable call with true clears it.
     */
    public void startLoadMore() {
        Log.e("", "startLoadMore=============");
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

        // Every event is inspected first. The superclass still handles the event, so ordinary list
        // scrolling is unchanged.
        handleTouch(ev);
        return super.onTouchEvent(ev);
    }

    int downY = -1;
    /**
     * These flags tell computeScroll which header the last gesture moved; only ACTION_DOWN clears
     * them.
     */
    boolean isTouchHeaderRefresh = false;
    boolean isTouchSecondHeaderRefresh = false;

    protected void handleTouch(MotionEvent ev) {
        // Starts tracking when the first event seen for a gesture is not ACTION_DOWN.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        if (downY == -1) {
            downY = (int)ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            downY = (int)ev.getRawY();
            isTouchHeaderRefresh = false;
            isTouchSecondHeaderRefresh = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // deltaY is in raw screen pixels since the previous event. needShow keeps the
            // direction for the release step in resetScondHeaderHeight.
            final float deltaY = ev.getRawY() - mLastY;
            needShow = deltaY > 0;
            mLastY = ev.getRawY();
            // direct touch listview
            if (this.getFirstVisiblePosition() == 0) { // first item is showing, header has shown or pull down.
                if (secondHeader == null) {
                    if ((mHeaderView.getVisiableHeight() > 0) || (deltaY > 0)) {
                        isTouchHeaderRefresh = true;
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                        invokeOnScrolling();
                    }
                }else {
                    // The refresh header grows on a downward move when it is already open or the
                    // second header is fully shown. Otherwise, with the refresh header closed, the
                    // second header follows the finger. The last branch also routes moves to the
                    // second header while the refresh header is below the touch slop.
                    if ((needShow) && ((mHeaderView.getVisiableHeight() > 0)
                            || ((deltaY > 0) && (secondHeader.getVisibleHeight() >= mSecondHeaderViewHeight)))) {
                        isTouchHeaderRefresh = true;
                        isTouchSecondHeaderRefresh = false;
                        updateHeaderHeight(deltaY / OFFSET_RADIO);
                        invokeOnScrolling();

                    }else if ((mHeaderView.getVisiableHeight() == 0)
                            && ((secondHeader.getVisibleHeight() > 0) || (deltaY > 0) || (!needShow))) {
                        isTouchSecondHeaderRefresh = true;
                        updateSecondHeaderHeight(deltaY / OFFSET_RADIO);
                        invokeOnScrolling();
                    }else if ((secondHeader.getVisibleHeight() >= 0)
                            && (mHeaderView.getVisiableHeight() < mTouchSlop) && (Math.abs(deltaY) > 0)) {
                        isTouchSecondHeaderRefresh = true;
                        updateSecondHeaderHeight(deltaY / OFFSET_RADIO);
                        invokeOnScrolling();
                    }
                }
            }else if (getLastVisiblePosition() == mTotalItemCount - 1
                    && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                // last item, already pulled up or want to pull up.
                updateFooterHeight(-deltaY / OFFSET_RADIO);
            }

            break;
        // Any action other than DOWN or MOVE, including cancel, takes this release path. A refresh
        // starts only when enabled and pulled past the measured header height; the header then
        // animates back.
        default:
            if (getFirstVisiblePosition() == 0) {
                if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                    mPullRefreshing = true;
                    mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                resetHeaderHeight();
                if (isTouchSecondHeaderRefresh) {
                    resetScondHeaderHeight();
                }
            }
            // Load-more starts only when the footer margin exceeds 50 px; the margin is animated
            // back either way.
            if (getLastVisiblePosition() == mTotalItemCount - 1) {
                Log.e("", "startLoadMore==mEnablePullLoad===="+mEnablePullLoad);
                if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                resetFooterHeight();
            }

            // Ends the gesture so that the next event starts tracking afresh.
            mLastY = -1;
            downY = -1;
            break;
        }
    }

    @Override
    public void computeScroll() {

        // The single Scroller serves all three animations; the last startScroll wins and
        // mScrollBack names its target. postInvalidate keeps frames coming until
        // computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            // A scroll-back frame is applied to a header only if the last gesture moved it, or, for
            // the main header, a refresh has just stopped. The isTouch flags are cleared only on
            // ACTION_DOWN.
            if (mScrollBack == SCROLLBACK_HEADER && isTouchHeaderRefresh) {

                mHeaderView.setVisiableHeight(mScroller.getCurrY());

            }else if (mScrollBack == SCROLLBACK_SECONDHEADER && isTouchSecondHeaderRefresh) {

                Log.d("zxd", "current ScrollY" + mScroller.getCurrY());
                if (secondHeader != null) {
                    secondHeader.setVisiableHeight(mScroller.getCurrY());
                }

            }else if (mScrollBack == SCROLLBACK_FOOTER) {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (pauseOnScrollListener != null) {
            pauseOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded before forwarding, so the count is current for the next handleTouch.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (pauseOnScrollListener != null) {
            pauseOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * you can listen ListView.OnScrollListener or this one. it will invoke
     * onXScrolling when header/footer scroll back.
     */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called on each header or footer resize step and on each scroll-back frame.
         */
        public void onXScrolling(View view);
    }

    /**
     * implements this interface to get refresh or load-more event.
     */
    public interface IXListViewListener {
        public void onRefresh();

        public void onLoadMore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration happens on each attach and is paired with unregistration on detach.
        regisBrodCast();
    }

    @Override
    protected void onDetachedFromWindow() {
        mContext.unregisterReceiver(myReceiver);
        super.onDetachedFromWindow();
    }
}
