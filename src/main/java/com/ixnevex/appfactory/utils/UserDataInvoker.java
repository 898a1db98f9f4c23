package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.DataInvoker;
import com.ixnevex.reslib.util.HTTPClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Posts a form to one of the server's account endpoints (api/user/...) and hands the answer to the
 * callback on the main thread. destory() drops the callback, so a late answer goes nowhere.
 */
public class UserDataInvoker extends DataInvoker<BaseMessageReciver> {

    public UserDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }

    public void post(String path, RequestParams params) {
        new HTTPClient<BaseMessageReciver>().postData(DataInvokeUtil.ServerURL + path, params, relay(false),
                new BaseMessageReciver());
    }

    /** Posts for the signed-in user: adds its id and the token the server gave it. */
    public void postSignedIn(String path, RequestParams params, Context context) {
        UserInfo user = UserInfo.getUserInfo(context);
        params.put("uid", user.getUserid());
        params.put("token", user.getToken());
        post(path, params);
    }

    /** Keeps the user the server answered with (data.meta); false when the answer is an error. */
    public static boolean saveUser(BaseMessageReciver result, Context context) {
        JSONObject data = result.orginData.optJSONObject("data");
        JSONObject meta = result.state && data != null ? data.optJSONObject("meta") : null;
        if (meta == null) {
            return false;
        }
        UserInfo.saveUserInfo(meta, context);
        return true;
    }

    /** The server's error description, or the fallback. */
    public static String error(BaseMessageReciver result, String fallback) {
        JSONObject error = result.orginData.optJSONObject("error");
        return error != null ? error.optString("description", fallback) : fallback;
    }
}
