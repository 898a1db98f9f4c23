/*
 * Holds one inflated container, and the container's LayoutParams height is the header's visible
 * height; setVisiableHeight writes it and getVisiableHeight reads it. setState remembers the shown
 * state in mState and swaps the arrow, spinner and hint only when the state changes.
 */
package com.ixnevex.assembly.pbl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevex.assemblyl.R;

/**
 * The pull-to-refresh list header. Its visible height (0 when closed) grows as the list is pulled;
 * the content inside (R.id.xlistview_header_content, whose height is the refresh threshold) sits at
 * its bottom. setState shows 0 "pull to refresh" (arrow down), 1 "release to refresh" (arrow up),
 * 2 refreshing (spinner).
 */
public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    /**
     * This starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns early and the
     * inflated layout's own arrow and text stay as they are.
     */
    private int mState = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, false);
        // A height of 0 makes the header start closed.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        addView(mContainer, params);
        // Bottom gravity keeps the container against the header's lower edge as the header grows.
        setGravity(Gravity.BOTTOM);
        // The views are looked up after addView, so they must be inside the inflated
        // xlistview_header layout.
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
    }

    public void setState(int state) {
        // Calls that repeat the current state return here and redo nothing.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            // INVISIBLE rather than GONE keeps the arrow's room in the layout while the spinner
            // shows.
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mHintTextView.setText(R.string.xlistview_header_hint_loading);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            if (state == STATE_READY) {
                // A rotation of 180° turns the arrow round for the release hint; STATE_NORMAL sets
                // it back to 0°.
                mArrowImageView.setRotation(180f);
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
            } else {
                mArrowImageView.setRotation(0f);
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
            }
        }
        // The state is stored only after the views change, so the early return above compares
        // against what is actually shown.
        mState = state;
    }

    /**
     * @param height px, negative taken as 0
     */
    public void setVisiableHeight(int height) {
        // For example, a computed height of -12 sets 0, which closes the header.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // This returns the params height as stored; before any call it is the 0 set in initView.
        return mContainer.getLayoutParams().height;
    }
}
