/*
 * Posts a social platform's user id, nickname, platform and avatar address to
 * api/user/social-login through the inherited post; the answer reaches the callback given at
 * construction.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/** Signs in (opening an account the first time) with a social platform's user. */
public class SocialloginInvoker extends UserDataInvoker {

    public SocialloginInvoker(DataInvokeCallBack<BaseMessageReciver> callBack) {
        super(callBack);
    }

    /**
     * post is used and not postSignedIn, so no stored uid or token goes with the request.
     */
    public void signUp(String headUrl, String platform, String uid, String nickName) {
        RequestParams params = new RequestParamsX();
        params.put("head_url", headUrl);
        params.put("platform", platform);
        params.put("uid", uid);
        params.put("nickname", nickName);
        post("api/user/social-login", params);
    }
}
