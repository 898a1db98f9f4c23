/*
 * Asks HTTPClient.getNetData for ServerURL + api/comment/user-list with the uid and page as
 * parameters, and delivers the result through relay(false), the same path UserDataInvoker.post
 * uses.
 */
package com.ixnevex.appfactory.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.DataInvoker;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

/** Loads one page (1-based) of a user's own comments from "api/comment/user-list". */
public class UserCommentListDataInvoker extends DataInvoker<UserCommentDataReciver> {

    public UserCommentListDataInvoker(DataInvokeCallBack<UserCommentDataReciver> callBack) {
        super(callBack);
    }

    public void getCommentList(String userId, int page) {
        RequestParamsX params = new RequestParamsX();
        params.put("uid", userId);
        // The page goes to the server unchanged, so callers count from 1.
        params.put("page", page);
        // A new UserCommentDataReciver for each call is the entity HTTPClient fills with the
        // answer, so two calls never share one result object.
        new HTTPClient<UserCommentDataReciver>().getNetData(relay(false),
                DataInvokeUtil.ServerURL + "api/comment/user-list", new UserCommentDataReciver(), params);
    }
}
