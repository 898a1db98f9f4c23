package com.ixnevex.appfactory.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/** Has the server text an SMS code; type "1" sign up, "2" password reset, "3" new phone number. */
public class GetMobileCaptchaDataInvoker extends UserDataInvoker {

    public GetMobileCaptchaDataInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }

    public void getMobileCaptcha(String mobile, String type) {
        RequestParams params = new RequestParamsX();
        params.put("mobile", mobile);
        params.put("type", type);
        post("api/user/captcha", params);
    }
}
