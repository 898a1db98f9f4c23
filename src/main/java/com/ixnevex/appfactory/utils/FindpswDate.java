package com.ixnevex.appfactory.utils;

import android.content.Context;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/** Sets a new password for a forgotten one, with the SMS code sent for a reset (type "2"). */
public class FindpswDate extends UserDataInvoker {

    public FindpswDate(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }

    public void Findpsw(String mobile, String password, String confirmPassword, String captcha, Context context) {
        RequestParams params = new RequestParamsX();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("confirm_password", confirmPassword);
        params.put("captcha", captcha);
        post("api/user/reset-password", params);
    }
}
