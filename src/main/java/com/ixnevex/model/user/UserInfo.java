package com.ixnevex.model.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevex.reslib.interfaces.IUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept on the device as the server's "meta" JSON (userid or id, nickname,
 * mobile, avatar, platform...). getUserInfo gives a fresh copy each time; signed out, it is a
 * guest whose userid is "UserInfo".
 */
public class UserInfo implements IUserInfo {

    private static final String PREFS = "UserInfo";
    private static final String KEY_META = "meta";
    /** the id under which a guest's data are kept */
    private static final String GUEST_ID = "UserInfo";

    private boolean login;
    private String userid = GUEST_ID;
    private String nickname = "";
    private String mobile = "";
    private String avatar = "";
    private String token = "";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static UserInfo getUserInfo(Context context) {
        UserInfo info = new UserInfo();
        String meta = context == null ? null : prefs(context).getString(KEY_META, null);
        if (meta != null) {
            try {
                JSONObject json = new JSONObject(meta);
                info.login = true;
                info.userid = json.optString("userid", json.optString("id", ""));
                info.nickname = json.optString("nickname", "");
                info.mobile = json.optString("mobile", "");
                info.avatar = json.optString("avatar", "");
                info.token = json.optString("token", "");
            } catch (JSONException e) {
                info = new UserInfo();
            }
        }
        return info;
    }

    /** Signs the user in: keeps the server's meta object. */
    public static void saveUserInfo(JSONObject meta, Context context) {
        if (meta != null) {
            prefs(context).edit().putString(KEY_META, meta.toString()).commit();
        }
    }

    public static boolean isLogin(Context context) {
        return getUserInfo(context).isLogin();
    }

    /** Signs the user out. */
    public static void loginOut(Context context) {
        prefs(context).edit().remove(KEY_META).commit();
    }

    public boolean isLogin() {
        return login;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    /** what the server asks back of the signed-in user for a change to the account */
    public String getToken() {
        return token;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
