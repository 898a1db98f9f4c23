/*
 * Builds the activity's window around a subclass layout and tints the system bars on KitKat and
 * later. onCreate inflates the layout, gives it a background, wraps it in a transparent full-size
 * RelativeLayout and turns on the translucent status flag. It then hands the bars to a
 * SystemBarTintManager, using the colours the overridable getters return. A Handler polls every 20
 * ms and tints the navigation bar only while the content height is below the real screen height;
 * finish and onDestroy remove its pending messages. A receiver registered at the end of onCreate
 * and unregistered in onDestroy switches the status bar between getStatusBarColor() and
 * transparent.
 */
package com.ixnevex.model.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.SystemBarTintManager;

@SuppressLint("HandlerLeak")
public abstract class FragmentActivityCustomSystemBar extends FragmentActivityBase {
    /**
     * Simple class name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected SystemBarTintManager tintManager;
    private Handler systemNavigateBarHandle;
    /**
     * Set only by finish(); while it is true the polling handler leaves the navigation bar tint as
     * it is instead of disabling it.
     */
    protected boolean isFinish = false;
    protected View mRootView;
    /**
     * Broadcast actions the receiver below listens for; registerChangeBar adds both to its filter.
     */
    String CHANGER_BAR_COLOR="com.ixnevex.app.fac.change_bar_color";
    String CHANGER_BAR_COLOR_trans="com.ixnevex.app.fac.change_bar_color.trans";
    BroadcastReceiver ChangeBarColorReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String acttion=intent.getAction();

            Log.i("test","change color action:"+acttion);
            if(acttion!=null){
                // The exact CHANGER_BAR_COLOR action restores the subclass's status colour; any
                // other non-null action makes the status bar transparent, and with this filter
                // that can only be the trans action.
                if(acttion.equals(CHANGER_BAR_COLOR)) {
                    tintManager.setStatusBarTintColor(getStatusBarColor());
                }else{
                    tintManager.setStatusBarTintColor(Color.TRANSPARENT);
                }
            }

        }
    };


    public boolean isFinish() {
        return isFinish;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Title removal must be requested before any content view is set, which happens further
        // down in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Hook called before the layout is inflated; it is empty here.
        setNoBar();
        mRootView=getView();
        setRootViewBackground();

        // Night mode overrides the background chosen by setRootViewBackground, so the order of
        // these two steps matters.
        if (!NightModelUtils.isDay) {
            mRootView.setBackgroundColor(NightModeManager.getColor(this,
                    NightModeManager.TYPE_NIGHT_BG));
        }
        mRootView.setFitsSystemWindows(getFitSystemWindow());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            // The container, not mRootView, becomes the content view, so the tinting and
            // fitsSystemWindows apply to a wrapper that fills the window.
            RelativeLayout rootViewContainer=new RelativeLayout(this);
            rootViewContainer.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams rootViewlayoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            rootViewContainer.setLayoutParams(rootViewlayoutParams);
            rootViewContainer.setFitsSystemWindows(getFitSystemWindow());
            rootViewContainer.addView(mRootView, rootViewlayoutParams);
            setContentView(rootViewContainer);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getStatusBarColor());
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarTintColor(getNavigateBarColor());
            // The handler reposts itself before doing its work, so it runs every 20 ms until
            // removeMessages(0) in finish or onDestroy stops it. Example: a content height of 1794
            // against a real height of 1920 is smaller, so the navigation bar is tinted; equal
            // heights of 1920 disable the navigation tint.
            systemNavigateBarHandle = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    tintManager.setStatusBarTintEnabled(true);
                    systemNavigateBarHandle.sendEmptyMessageDelayed(0, 20);
                    int contentheight = getScreenContentHeight();
                    int fulleight = getScreenHeightPixels();
                    if (contentheight < fulleight) {

                        tintManager.setNavigationBarTintEnabled(true);
                        tintManager.setNavigationBarTintColor(getNavigateBarColor());
                    } else {
                        if (!isFinish) {
                            tintManager.setNavigationBarTintEnabled(false);
                        }
                    }
                }
            };
            systemNavigateBarHandle.sendEmptyMessage(0);
        } else {
            setContentView(mRootView);
        }
        // Registered on every API level, which matches the unconditional unregister in onDestroy.
        registerChangeBar();
    }

    protected void registerChangeBar(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(CHANGER_BAR_COLOR);
        intentFilter.addAction(CHANGER_BAR_COLOR_trans);
        registerReceiver(ChangeBarColorReceiver,intentFilter);
    }

    public void setNoBar(){

    }
    public int getNavigateBarColor() {
        return Color.BLACK;
    }

    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
    /**
     * 是否默认字体颜色
     *
     * @return true=默认字体颜色（黑色） false=白色字体颜色
     */
    public boolean getBarTextColorIsDefault() {
        return false;
    }

    /**
     * 对mRootView 设置fitsystemWindow
     */
    protected boolean getFitSystemWindow() {
        return true;
    }
    /**
     * Final and empty, so subclasses cannot set content through this hook; onCreate sets the
     * content view itself.
     */
    @Override
    protected final void setActivityContentView() {

    }

    /**
     * Height of the window manager's default display; the handler compares it against
     * getScreenHeightPixels().
     */
    private int getScreenContentHeight() {

        return getWindow().getWindowManager().getDefaultDisplay().getHeight();
    }


    // 返回屏幕的真实高度
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getScreenHeightPixels() {
        // Real metrics include the system bars; on older versions the plain metrics are used
        // instead.
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.heightPixels;
    }

    /**
     * Inflated with no parent, so the view has no layout params until it is added to a container.
     */
    private View getView() {
        return LayoutInflater.from(this).inflate(getLayoutResID(), null);
    }

    /**
     * 设置状态栏是否半透明。
     * @param on
     *            是否半透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit, leaving the other window flags
        // unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {

        // Null below KitKat, where no handler is created.
        if (systemNavigateBarHandle != null) {
            systemNavigateBarHandle.removeMessages(0);
        }
        // Pairs with registerChangeBar() in onCreate, so the receiver must have been registered
        // before this runs.
        unregisterReceiver(ChangeBarColorReceiver);
        super.onDestroy();

    }
    @Override
    public void finish() {
        if (systemNavigateBarHandle != null) {
            systemNavigateBarHandle.removeMessages(0);
        }
        // Messages are removed first, so no new poll is queued once finishing starts.
        isFinish = true;
        View v = getWindow().peekDecorView();
        // The keyboard is hidden only while the decor view is still attached to a window, since
        // hiding it needs a window token.
        if (null != v && v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.finish();
    }

    @Override
    public void finishAfterTransition() {
        super.finishAfterTransition();
    }

    protected void setRootViewBackground(){
        if (mRootView.getBackground() == null) {
            mRootView.setBackgroundColor(Color.WHITE);
        }

        mRootView.setBackgroundColor(Color.WHITE);
    }
}
