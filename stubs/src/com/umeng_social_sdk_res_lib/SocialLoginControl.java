// Stand-in for the UMeng social sign-in library (WeChat, QQ and Sina OAuth), which is not to be
// had here: "OAuth" succeeds at once, and the platform's user is made from the platform and the
// device id, so the same device always comes back as the same social user.
package com.umeng_social_sdk_res_lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SocialLoginControl {

    public interface SocialLoginListener {
        void loginComplete(Map<String, String> data, SHARE_MEDIA platform);

        void loginError(String error, SHARE_MEDIA platform);

        void getSocialUserInfoComplete(SocialUserInfo socialUserInfo);

        void getSocialuserInfoError();
    }

    private static final List<SocialLoginListener> listeners = new ArrayList<SocialLoginListener>();

    public static void addSocialLoginListener(SocialLoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeSocialLoginListener(SocialLoginListener listener) {
        listeners.remove(listener);
    }

    public static void deleteSocialLoginSession(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Answers on the main thread, as the SDK does after its OAuth screen. */
    public static void socialdoOauthVerify(final SHARE_MEDIA platform, Activity activity) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String name = platform.name().toLowerCase(Locale.US);
        final String uid = name + "-" + (device == null ? "device" : device);
        final SocialUserInfo info = new SocialUserInfo(name, uid, name + "用户", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("uid", uid);
                for (SocialLoginListener listener : new ArrayList<SocialLoginListener>(listeners)) {
                    listener.loginComplete(data, platform);
                    listener.getSocialUserInfoComplete(info);
                }
            }
        });
    }
}
