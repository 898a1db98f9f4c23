package com.ixnevex.assembly.app;

import android.app.Application;
import android.graphics.Typeface;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

/**
 * The app: points the requests at the server of the server_url resource, starts Universal Image
 * Loader, and restores the day/night mode the settings saved and the last server config.
 */
public class ExceptionApplication extends Application {

    /** the user-chosen font of the texts, or null for the system one */
    public static Typeface fontFace;

    @Override
    public void onCreate() {
        super.onCreate();
        DataInvokeUtil.ServerURL = getString(R.string.server_url);
        FileUtil.CACHE = getCacheDir().getAbsolutePath() + "/log/";

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());

        NightModelUtils.isDay = new ConfiguRation(this).getShardBoolean(NightModelUtils.GET_DAY_NIGHT_MODEL, true);
        ShareGridDataUtil.isDay = NightModelUtils.isDay;
        AppFactoryGlobalConfig.restoreAppServerConfigInfo(this);
    }
}
