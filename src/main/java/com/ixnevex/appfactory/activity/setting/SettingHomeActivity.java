/*
 * Builds the settings screen: an autoplay switch, a night-mode switch, a font-size label, an
 * image-cache size readout with a clear action, and rows that open other screens. onCreate calls
 * initViewChild, which finds the views and binds both switches to stored settings. It then starts
 * BufferCacheActionTask to measure the cache, routes row clicks to onClick and paints the day or
 * night colours. Clearing runs a new BufferCacheActionTask with isClearFlag set, which deletes
 * cached files and WebView data before measuring again. The static NightModelUtils.isDay flag is
 * shared between setNightMode, which writes it, and updataThem, which reads it.
 */
package com.ixnevex.appfactory.activity.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.view.Switchview;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.DataCleanManager;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.activity.ImgTxtNewsFontControl;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.ixnevex.reslib.shared.AppSharePreference;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;
import java.util.concurrent.Executors;

public class SettingHomeActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

    /**
     * Clickable rows; onClick tells them apart by comparing view ids, and updataThem recolours
     * their backgrounds.
     */
    protected View suggesstionLayout, clearCacheLayout, appUpdateLayout, declareLayout, aboutUpLayout;
    protected TextView setting_cache;
    /**
     * On the night-mode switch, "on" means night, the inverse of the stored day flag.
     */
    Switchview nightMode_switch, autoplay_switch;
    protected View imgTxtNewsDetailFont;
    /**
     * Reads the saved detail-page font type; setCurrentFontSize turns it into the label shown in
     * currentFontSize.
     */
    protected ImgTxtNewsFontControl imgTxtNewsFontControl;
    protected TextView currentFontSize;
    protected View mLinearLayout, nightModeLayout;
    protected ScrollView mScrollView;
    protected LinearLayout setting_ll2, setting_ll3;
    View night_divider;
    protected View autoplay_switchview;
    /**
     * Row captions that updataThem sets to the day or night title colour.
     */
    protected TextViewX tvAbout, tvAutoPlay, tvNightMode, tvClearnCache, tvDeclare, tvFontSize, tvSuggesstion, tvUpDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewChild();
    }

    /**
     * Finds the views, then wires behaviour in this order: autoplay, night mode, cache measuring,
     * click listeners, theme. setNightMode must run before updataThem, because it loads the stored
     * day/night flag into NightModelUtils.isDay, and updataThem picks its palette from that flag.
     */
    protected void initViewChild() {
        setTitle(R.string.setting);

        suggesstionLayout = findViewById(R.id.suggesstionLayout);
        clearCacheLayout = findViewById(R.id.clearCacheLayout);
        appUpdateLayout = findViewById(R.id.appUpdateLayout);
        declareLayout = findViewById(R.id.declareLayout);
        aboutUpLayout = findViewById(R.id.aboutUpLayout);

        setting_cache = (TextView) findViewById(R.id.setting_cache);

        autoplay_switch = (Switchview) findViewById(R.id.autoplay_switch);
        nightMode_switch = (Switchview) findViewById(R.id.nightMode_switch);
        autoplay_switchview = findViewById(R.id.autoplay_switchview);

        // These three views are looked up under mRootView through Utility rather than through the
        // activity's own findViewById.
        imgTxtNewsDetailFont = Utility.findViewById(mRootView, R.id.imgTxtNewsDetailFont);
        currentFontSize = (TextView) Utility.findViewById(mRootView, R.id.currentFontSize);

        night_divider = Utility.findViewById(mRootView, R.id.night_divider);
        tvAbout = (TextViewX) findViewById(R.id.setting_tv_about);
        tvAutoPlay = (TextViewX) findViewById(R.id.setting_tv_autoplay);
        tvNightMode = (TextViewX) findViewById(R.id.setting_tv_nightMode);
        tvClearnCache = (TextViewX) findViewById(R.id.setting_tv_clearnCache);
        tvDeclare = (TextViewX) findViewById(R.id.setting_tv_declare);
        tvFontSize = (TextViewX) findViewById(R.id.setting_tv_fontSize);
        tvSuggesstion = (TextViewX) findViewById(R.id.setting_tv_suggesstion);
        tvUpDate = (TextViewX) findViewById(R.id.setting_tv_update);

        imgTxtNewsFontControl = new ImgTxtNewsFontControl(SettingHomeActivity.this);
        nightModeLayout = findViewById(R.id.nightModeLayout);

        mScrollView = (ScrollView) findViewById(R.id.setting_scrollView);
        mLinearLayout = findViewById(R.id.setting_LinearLayout);
        setting_ll2 = (LinearLayout) findViewById(R.id.setting_ll2);
        setting_ll3 = (LinearLayout) findViewById(R.id.setting_ll3);

        // The switch starts from the stored autoplay flag.
        final AppConfig appConfig = new AppConfig(this);
        autoplay_switch.toggleSwitch(appConfig.isAutoplay());
        // Each callback stores the new flag first and then sets the switch to the same state, so
        // the stored value and the visible switch stay in step.
        autoplay_switch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview switchview) {
                appConfig.setAutoplay(true);
                autoplay_switch.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(Switchview switchview) {
                appConfig.setAutoplay(false);
                autoplay_switch.toggleSwitch(false);
            }
        });

        // Has to come before updataThem; see above.
        setNightMode();

        // 缓存计算与操作
        BufferCacheActionTask task = new BufferCacheActionTask();
        // isClearFlag is left false, so this run only measures the cache and fills setting_cache.
        // It deletes nothing.
        task.executeOnExecutor(Executors.newCachedThreadPool());

        suggesstionLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        appUpdateLayout.setOnClickListener(this);
        declareLayout.setOnClickListener(this);
        aboutUpLayout.setOnClickListener(this);
        // The six rows all use this activity's onClick.
        imgTxtNewsDetailFont.setOnClickListener(this);

        updataThem();
    }

    /**
     * Reads the stored day flag, defaulting to true (day) when nothing has been saved, and
     * publishes it in NightModelUtils.isDay. Turning the switch on stores false and sets both
     * static isDay flags to false; turning it off does the reverse. Either way a change broadcast
     * goes out so that receivers can re-theme.
     */
    protected void setNightMode() {
        final ConfiguRation mConfiguRation = new ConfiguRation(this);
        boolean isDay = mConfiguRation.getShardBoolean(NightModelUtils.GET_DAY_NIGHT_MODEL, true);
        NightModelUtils.isDay = isDay;
        nightMode_switch.toggleSwitch(!isDay);

        nightMode_switch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview switchview) {
                mConfiguRation.shardBoolean(NightModelUtils.GET_DAY_NIGHT_MODEL, false);
                NightModelUtils.isDay = false;
                ShareGridDataUtil.isDay = false;
                // Other screens learn of the mode change through this broadcast. The preference
                // write comes before it, so a receiver that reads the setting sees the new value.
                sendBroadcast(new Intent(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM));
                nightMode_switch.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(Switchview switchview) {
                mConfiguRation.shardBoolean(NightModelUtils.GET_DAY_NIGHT_MODEL, true);
                NightModelUtils.isDay = true;
                ShareGridDataUtil.isDay = true;
                sendBroadcast(new Intent(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM));
                nightMode_switch.toggleSwitch(false);
            }
        });
    }

    /**
     * Left empty; this screen does its recolouring in updataThem.
     */
    @Override
    public void changedTheme(int colorfulbg4day, int colorbg4day) throws Exception {

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_setting_home;
    }

    /**
     * Returns the image disk cache size in megabytes, not counting the saved splash and advert
     * images. When isClearFlag is true, it first deletes the other cached files and the WebView
     * data.
     */
    class BufferCacheActionTask extends AsyncTask<Void, Void, Double> {

        SimpleDialog dialog;
        /**
         * Must be set before execution starts. It decides whether onPreExecute shows a dialog and
         * whether doInBackground deletes anything.
         */
        boolean isClearFlag = false;

        /**
         * Runs on the UI thread, which the WebView created in looperClearWebView requires. In
         * measure-only mode dialog stays null, and onPostExecute uses that to skip the dismiss and
         * the toast.
         */
        @Override
        protected void onPreExecute() {
            if (isClearFlag) {
                looperClearWebView();
                dialog = new SimpleDialog(SettingHomeActivity.this);
                dialog.setCancelable(false);
                dialog.updateText(R.string.clearcachetips);
                dialog.show();
            }
        }

        @Override
        protected Double doInBackground(Void... params) {
            // Directory of the Universal Image Loader disk cache. Its size is measured, and in
            // clear mode its entries are deleted.
            File file = ImageLoader.getInstance().getDiskCache().getDirectory();

            File cached = null;
            File adverCached = null;

            // Resolves the splash and advert URLs to their cache files. Those files are neither
            // deleted nor counted. A null URL leaves the matching file null, so nothing is
            // exempted for it.
            String splashUrl = SplashImageCached();
            String advertUrl = advertImageCached();

            if (!TextUtils.isEmpty(splashUrl))
                cached = ImageLoader.getInstance().getDiskCache().get(splashUrl);
            if (!TextUtils.isEmpty(advertUrl))
                adverCached = ImageLoader.getInstance().getDiskCache().get(advertUrl);

            // Deletes each top-level entry of the cache directory unless its absolute path matches
            // the splash or advert file. listFiles can return null, and then nothing is deleted.
            if (isClearFlag) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (!(cached != null && f.getAbsolutePath().equals(cached.getAbsolutePath())))
                            if (!(adverCached != null && f.getAbsolutePath().equals(adverCached.getAbsolutePath())))
                                f.delete();
                    }
                }
                // Throwable is caught so that a failure here still lets the size be measured and
                // returned.
                try {
                    deleteDatabase("webview.db");
                    deleteDatabase("webviewCache.db");
                    deleteDatabase("webviewCookiesChromium.db");
                    deleteDatabase("webviewCookiesChromiumPrivate.db");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            // Stays 0.0 when the size calculation throws, so the label then reads "0MB".
            Double sizeMb = 0.0;

            try {
                // Takes the folder size in the same byte units as File.length(), subtracts the two
                // kept files and divides by 1024 twice. Example: 5,767,168 bytes with a
                // 524,288-byte splash file leaves 5,242,880 bytes, which is 5.0 MB.
                double all = DataCleanManager.getFolderSize(file);
                if (cached != null)
                    all -= cached.length();
                if (adverCached != null)
                    all -= adverCached.length();

                sizeMb = all / 1024 / 1024;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return sizeMb;
        }

        /**
         * Returns the splash URL only when three things hold: the stored completion flag is true,
         * the stored URL is non-empty, and its cache file passes FileUtil.isFileEnable. Otherwise
         * it returns null. A missing key leaves the flag false or the URL empty, which also gives
         * null.
         */
        protected String SplashImageCached() {
            Map<String, ? extends Object> data = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImage, SettingHomeActivity.this);
            boolean isCacheCompele = false;
            if (data != null && data.containsKey(NativeDataSaveKey.SplashImage))
                isCacheCompele = (Boolean) data.get(NativeDataSaveKey.SplashImage);

            data = AppSharePreference.getSharedData(NativeDataSaveKey.SplashImageURL, SettingHomeActivity.this);

            String nativeSaveUrl = "";
            if (data != null && data.containsKey(NativeDataSaveKey.SplashImageURL))
                nativeSaveUrl = data.get(NativeDataSaveKey.SplashImageURL).toString();

            boolean cached = FileUtil.isFileEnable(ImageLoader.getInstance().getDiskCache().get(nativeSaveUrl));

            if (!(isCacheCompele && !TextUtils.isEmpty(nativeSaveUrl) && cached))
                nativeSaveUrl = null;

            return nativeSaveUrl;
        }

        /**
         * Works like SplashImageCached, but there is no completion flag; a non-empty URL with a
         * usable cache file is enough.
         */
        protected String advertImageCached() {
            Map<String, ? extends Object> data = AppSharePreference.getSharedData(NativeDataSaveKey.AdvertImageURL, SettingHomeActivity.this);

            String nativeSaveUrl = "";
            if (data != null && data.containsKey(NativeDataSaveKey.AdvertImageURL))
                nativeSaveUrl = data.get(NativeDataSaveKey.AdvertImageURL).toString();

            boolean cached = FileUtil.isFileEnable(ImageLoader.getInstance().getDiskCache().get(nativeSaveUrl));

            if (!(!TextUtils.isEmpty(nativeSaveUrl) && cached))
                nativeSaveUrl = null;

            return nativeSaveUrl;
        }

        /**
         * Uses a temporary WebView to clear the shared WebView cache (including disk files),
         * history and form data, then destroys it. Cookies are cleared through the API that
         * matches the running Android version.
         */
        protected void looperClearWebView() {
            WebView webView = new WebView(SettingHomeActivity.this);
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearFormData();
            webView.destroy();

            try {
                // API 21 and later remove cookies asynchronously; the callback only logs the
                // result, and flush writes the cookie store. Older releases use CookieSyncManager:
                // it has to be created and started before the removals, and sync() then persists
                // them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager cookieManager = CookieManager.getInstance();

                    ValueCallback<Boolean> callback = new ValueCallback<Boolean>() {

                        @Override
                        public void onReceiveValue(Boolean value) {
                            Log.d(TAG, "clear webview cache:" + value);
                        }
                    };

                    cookieManager.removeAllCookies(callback);
                    cookieManager.removeSessionCookies(callback);
                    cookieManager.flush();
                } else {
                    CookieSyncManager.createInstance(SettingHomeActivity.this);
                    CookieSyncManager.getInstance().startSync();

                    CookieManager.getInstance().removeAllCookie();
                    CookieManager.getInstance().removeSessionCookie();

                    CookieSyncManager.getInstance().sync();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the UI thread with the size in MB. Only in clear mode is there a dialog to
         * dismiss and a completion toast. DecimalFormat "0.##" keeps up to two decimals, so 5.0
         * shows "5MB" and 12.3456 shows "12.35MB".
         */
        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);

            if (dialog != null) {
                dialog.dismiss();
                ToastUtil.show(SettingHomeActivity.this, R.string.clearcachecomplete);
            }

            DecimalFormat fmt = new DecimalFormat("0.##");

            setting_cache.setText(fmt.format(result) + "MB");
        }
    }

    /**
     * Returns without acting when NoDoubleClickUtils flags a rapid repeat tap. Otherwise it
     * branches on which row's id matches the clicked view.
     */
    @Override
    public void onClick(View v) {
        //防止快速点击
        if (NoDoubleClickUtils.isDoubleClick())
            return;

        Intent intent = new Intent();
        if (v.getId() == aboutUpLayout.getId()) {
            intent.setClass(this, AboutUsActivity.class);
            startActivity(intent);
        } else if (v.getId() == declareLayout.getId()) {
            intent.setClass(this, DeclareActivity.class);
            startActivity(intent);
        } else if (v.getId() == clearCacheLayout.getId()) {
            // Clearing the cache is not started directly; it goes through a confirmation dialog
            // first.
            clearBufferHandle();
        } else if (v.getId() == suggesstionLayout.getId()) {
            intent.setClass(this, SuggesstionActivity.class);
            startActivity(intent);
        } else if (v.getId() == appUpdateLayout.getId()) {
        } else if (v.getId() == imgTxtNewsDetailFont.getId()) {
            intent.setClass(this, FontSizeSettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Re-reads the font type each time the screen comes to the foreground, for example after
     * returning from the font screen opened in onClick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCurrentFontSize();
    }

    protected void setCurrentFontSize() {

        ImgTxtNewsFontControl.TYPE fontType = imgTxtNewsFontControl.getWebViewFont();
        currentFontSize.setText(imgTxtNewsFontControl.getWebViewFontLabel(fontType));
    }


    /**
     * The dialog can't be dismissed by tapping outside it. Cancel has no listener and just closes
     * it. Confirm starts a fresh BufferCacheActionTask, because an AsyncTask instance can run only
     * once. Its flag is set before execution so that it clears the cache and then re-measures.
     */
    private void clearBufferHandle() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.setting_huancun_dlg));
        dialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BufferCacheActionTask task = new BufferCacheActionTask();
                        task.isClearFlag = true;
                        task.executeOnExecutor(Executors.newCachedThreadPool());
                    }
                }).
                setNegativeButton(R.string.cancel, null);
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Chooses the day or night palette from NightModelUtils.isDay. Both branches set the same
     * views: the container, scroll background, dividers, row backgrounds and all eight captions. A
     * new row needs handling in both branches, or it will keep the previous mode's colours.
     */
    @Override
    public void updataThem() {
        super.updataThem();
        if (NightModelUtils.isDay) {
            mLinearLayout.setBackgroundColor(getResources().getColor(R.color.setting_brak));
            mScrollView.setBackground(getResources().getDrawable(R.drawable.home_bottom_bg));

            setting_ll2.setDividerDrawable(getResources().getDrawable(R.drawable.appfactory_listview_divider));
            setting_ll3.setDividerDrawable(getResources().getDrawable(R.drawable.appfactory_listview_divider));

            night_divider.setBackground(getResources().getDrawable(R.drawable.appfactory_listview_divider));

            appUpdateLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            declareLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            aboutUpLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            suggesstionLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            clearCacheLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            imgTxtNewsDetailFont.setBackgroundColor(getResources().getColor(R.color.transparent));
            autoplay_switchview.setBackground(getResources().getDrawable(R.color.white));
            nightModeLayout.setBackground(getResources().getDrawable(R.color.white));

            tvAbout.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
            tvAutoPlay.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
            tvNightMode.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
            tvClearnCache.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
            tvDeclare.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
            tvFontSize.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
            tvSuggesstion.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
            tvUpDate.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
        } else {
            mLinearLayout.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_DIVIDER));
            mScrollView.setBackground(getResources().getDrawable(R.drawable.home_bottom_night_bg));

            setting_ll2.setDividerDrawable(getResources().getDrawable(R.drawable.night_divider));
            setting_ll3.setDividerDrawable(getResources().getDrawable(R.drawable.night_divider));

            night_divider.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_DIVIDER));
            appUpdateLayout.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_BG));
            declareLayout.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_BG));
            aboutUpLayout.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_BG));
            suggesstionLayout.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_BG));
            clearCacheLayout.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_BG));
            imgTxtNewsDetailFont.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_BG));
            autoplay_switchview.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_BG));
            nightModeLayout.setBackgroundColor(NightModeManager.getColor(SettingHomeActivity.this, NightModeManager.TYPE_NIGHT_BG));

            tvAbout.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            tvAutoPlay.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            tvNightMode.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            tvClearnCache.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            tvDeclare.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            tvFontSize.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            tvSuggesstion.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            tvUpDate.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
        }
    }
}
