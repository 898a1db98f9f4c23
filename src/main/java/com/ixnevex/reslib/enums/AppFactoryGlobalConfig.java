package com.ixnevex.reslib.enums;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app-wide configuration: the server's app config (loaded by loadAppServerConfigInfo and kept
 * on the device, so later starts read the last one), the last location fix and the image
 * placeholders. Without any config the defaults of AppServerConfigInfo apply.
 */
public class AppFactoryGlobalConfig {

    private static final String PREFS = "AppFactoryGlobalConfig";
    private static final String KEY_CONFIG = "ServerAppConfig";
    private static final int DEFAULT_IMAGE_BACKGROUND = 0xFFEEEEEE;

    /** the config in use; never null */
    public static AppServerConfigInfo ServerAppConfigInfo = new AppServerConfigInfo();
    private static boolean restored;

    public static String longitude;
    public static String latitude;
    public static String locationAddress;

    /** The config in use; the first call with a context restores the one kept on the device. */
    public static AppServerConfigInfo getAppServerConfigInfo(Context context) {
        if (!restored && context != null) {
            restoreAppServerConfigInfo(context);
        }
        return ServerAppConfigInfo;
    }

    /** Makes the config kept on the device (else the defaults) the one in use, as at app start. */
    public static void restoreAppServerConfigInfo(Context context) {
        AppServerConfigInfo info = new AppServerConfigInfo();
        String kept = prefs(context).getString(KEY_CONFIG, null);
        if (kept != null) {
            try {
                info = AppServerConfigInfo.parse(new JSONObject(kept));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ServerAppConfigInfo = info;
        restored = true;
    }

    /**
     * Asks the server for the config. An answer with state true and a "data" object becomes the
     * config in use and is kept; success gets it. Otherwise the config in use stays (the kept one,
     * else the defaults) and fault gets the cause: the error message, the body or the exception.
     */
    public static void loadAppServerConfigInfo(final Context context, final DataInvokeCallBack<AppServerConfigInfo> callBack) {
        final Context appContext = context.getApplicationContext();
        DataInvokeUtil.getAppConfig(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                JSONObject data = result.orginData.optJSONObject("data");
                if (result.state && data != null) {
                    prefs(appContext).edit().putString(KEY_CONFIG, data.toString()).apply();
                    restored = true;
                    ServerAppConfigInfo = AppServerConfigInfo.parse(data);
                    callBack.success(ServerAppConfigInfo);
                } else {
                    getAppServerConfigInfo(appContext);
                    callBack.fault(result.message);
                }
            }

            @Override
            public void Failure(Object error) {
                getAppServerConfigInfo(appContext);
                callBack.fault(error);
            }

            @Override
            public void otherData(String result) {
                getAppServerConfigInfo(appContext);
                callBack.fault(result);
            }
        }, new BaseMessageReciver());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** the background colour of an image while it loads */
    public static int getDefaultImagLoadBackground() {
        return DEFAULT_IMAGE_BACKGROUND;
    }

    /** the placeholder of an image while it loads (a new one each call) */
    public static Drawable getDefaultImageLoadDrawable() {
        return new ColorDrawable(DEFAULT_IMAGE_BACKGROUND);
    }
}
