/*
 * signIn puts the phone number, password and platform mark into the request and posts it to
 * api/user/login through UserDataInvoker.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/** Signs in with phone number and password. */
public class LoginDataInvoker extends UserDataInvoker {

    public LoginDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }

    /**
     * loginMark is sent as the "platform" parameter. The answer goes to the callback given to the
     * constructor.
     */
    public void signIn(String mobile, String loginMark, String password, Context context) {
        RequestParams params = new RequestParamsX();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("platform", loginMark);
        post("api/user/login", params);
    }
}
