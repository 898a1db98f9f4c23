/*
 * Holds one inflated content view. setState and setLoadOver only switch the spinner and the hint
 * text. setBottomMargin, getBottomMargin, hide and show change that child's LayoutParams, never
 * those of the outer LinearLayout, and they rely on the child keeping the
 * LinearLayout.LayoutParams that addView gave it.
 */
package com.ixnevex.assembly.pbl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;

/**
 * The load-more list footer. setState shows 0 "more" (tap or pull up), 1 "release to load",
 * 2 loading (spinner); setLoadOver shows a closing text instead. Pulling up raises its bottom
 * margin; hide() folds it to no height.
 */
public class XListViewFooter extends LinearLayout {
    /**
     * setState takes these three values; any other value shows the same as STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private View mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // The layout is inflated with this as its parent but not attached; addView then gives it
        // match-parent width and wrap-content height.
        mContentView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = (ProgressBar) mContentView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) mContentView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        // The hint is always made visible, so every state shows text.
        mHintView.setVisibility(View.VISIBLE);
        if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mHintView.setText(R.string.xlistview_footer_hint_loading);
        } else {
            // GONE removes the spinner's room, so the hint alone fills the row outside the loading
            // state.
            mProgressBar.setVisibility(View.GONE);
            mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
                    : R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * Stops the loading look and shows text (e.g. "no more").
     */
    public void setLoadOver(String text) {
        mProgressBar.setVisibility(View.GONE);
        mHintView.setVisibility(View.VISIBLE);
        mHintView.setText(text);
    }

    public void setBottomMargin(int height) {
        // A negative margin is ignored and the last value stays. For example, setBottomMargin(-5)
        // after setBottomMargin(40) leaves 40.
        if (height < 0) {
            return;
        }
        // The cast holds because initView added the content view with LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        // This reads back what setBottomMargin stored; before any call it is the margin from the
        // inflated layout.
        return ((LayoutParams) mContentView.getLayoutParams()).bottomMargin;
    }

    /**
     * Folds the footer to no height.
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Height 0 folds the content, but the bottom margin is not reset here, so a raised margin
        // keeps taking space.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * Unfolds the footer.
     */
    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // WRAP_CONTENT brings back the height initView gave the content view.
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
