/*
 * Sends the sign-up form as a POST to api/user/register through the inherited post, which puts the
 * server URL in front of the path and hands the server's answer to the callback given at
 * construction.
 */
package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/** Opens an account with the SMS code sent for sign-up (type "1"). */
public class SignUpDataInvoker extends UserDataInvoker {

    public SignUpDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }

    public void signUp(String platform, String mobile, String captcha, String nickname, String password,
                       Context context) {
        // Each field goes under the key the server reads, so renaming a key changes what the
        // server receives.
        RequestParams params = new RequestParamsX();
        params.put("platform", platform);
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        params.put("nickname", nickname);
        params.put("password", password);
        // This uses post and not postSignedIn, so no stored uid or token is sent.
        post("api/user/register", params);
    }
}
