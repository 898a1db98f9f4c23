package com.ixnevex.model.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.model.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * A screen with a back title bar above its layout: a back button that finishes, the title (set
 * through setTitle), and on the right a "more" text and a "more" icon container, both hidden until
 * the screen shows them, which call moreClicked(). The bar takes the server's main colour by day
 * and the night background at night, and the screen follows day/night broadcasts through
 * updataThem(). onCreate never calls updataThem(): subclasses call it once their views are bound.
 */
public abstract class BaseBackActivity extends FragmentActivityCustomSystemBar {
    /** the whole title bar */
    protected View mTop_backContainer;
    /** the right-hand icon container, hidden by default */
    protected View mTitlebar_MoreContainer;
    /** the right-hand text, hidden by default */
    protected TextView mMoreText;
    private TextView mTitleText;
    private ImageView mBackIcon;
    private ImageView mMoreIcon;

    private final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updataThem();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addTitleBar();
        applyTitleBarTheme();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM);
        registerReceiver(themeReceiver, filter);
    }

    /**
     * Puts the title bar above mRootView, in the place mRootView had in the content.
     */
    private void addTitleBar() {
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        int index = parent.indexOfChild(mRootView);
        ViewGroup.LayoutParams rootParams = mRootView.getLayoutParams();
        parent.removeView(mRootView);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        mTop_backContainer = getLayoutInflater().inflate(R.layout.base_back_titlebar, page, false);
        page.addView(mTop_backContainer);
        page.addView(mRootView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        parent.addView(page, index, rootParams);

        mTitleText = (TextView) mTop_backContainer.findViewById(R.id.base_titlebar_title);
        mBackIcon = (ImageView) mTop_backContainer.findViewById(R.id.base_titlebar_back_icon);
        mMoreText = (TextView) mTop_backContainer.findViewById(R.id.base_titlebar_more_text);
        mTitlebar_MoreContainer = mTop_backContainer.findViewById(R.id.base_titlebar_more_container);
        mMoreIcon = (ImageView) mTop_backContainer.findViewById(R.id.base_titlebar_more_icon);
        mTitleText.setText(getTitle());
        mTop_backContainer.findViewById(R.id.base_titlebar_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        View.OnClickListener moreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClicked();
            }
        };
        mMoreText.setOnClickListener(moreListener);
        mTitlebar_MoreContainer.setOnClickListener(moreListener);
    }

    /**
     * Colours the title bar, the status bar and the root for the current mode, then hands the
     * colours to changedTheme.
     */
    private void applyTitleBarTheme() {
        int barColor = getStatusBarColor();
        int textColor = NightModelUtils.isDay ? Color.WHITE
                : NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE);
        mTop_backContainer.setBackgroundColor(barColor);
        mTitleText.setTextColor(textColor);
        mMoreText.setTextColor(textColor);
        mBackIcon.setColorFilter(textColor);
        mMoreIcon.setColorFilter(textColor);
        if (tintManager != null) {
            tintManager.setStatusBarTintColor(barColor);
        }
        try {
            changedTheme(barColor, barColor);
        } catch (Exception e) {
            Log.e(TAG, "changedTheme", e);
        }
    }

    /**
     * The status bar takes the title bar's colour: the main colour by day, the night background
     * at night.
     */
    @Override
    public int getStatusBarColor() {
        if (NightModelUtils.isDay) {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        }
        return NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        renderTitleBarIconColor();
    }

    /**
     * Tints the title bar's icons and texts with getContent_show_top_color() when it gives a
     * colour. Runs after the subclass's onCreate.
     */
    protected void renderTitleBarIconColor() {
        String colorStr = getContent_show_top_color();
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                int color = Color.parseColor(colorStr);
                mTitleText.setTextColor(color);
                mMoreText.setTextColor(color);
                mBackIcon.setColorFilter(color);
                mMoreIcon.setColorFilter(color);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "bad title bar colour " + colorStr);
            }
        }
    }

    /**
     * @return a colour string ("#RRGGBB") for the title bar's icons, or null to keep the default
     */
    protected String getContent_show_top_color() {
        return null;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleText != null) {
            mTitleText.setText(title);
        }
    }

    public void setMoreText(int resId) {
        mMoreText.setText(resId);
    }

    /**
     * Called when the "more" text or container is tapped.
     */
    protected void moreClicked() {
    }

    /**
     * Recolours the title bar and the root for the current day/night mode. Subclasses recolour
     * their own views after calling super.
     */
    public void updataThem() {
        if (NightModelUtils.isDay) {
            mRootView.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_BG));
        } else {
            mRootView.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
        }
        applyTitleBarTheme();
        renderTitleBarIconColor();
    }

    /**
     * Told the title bar colour and the status bar colour whenever they are applied; does nothing
     * unless overridden.
     */
    public void changedTheme(int mainBgColor, int statusbarBgColor) throws Exception {
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(themeReceiver);
        super.onDestroy();
    }
}
