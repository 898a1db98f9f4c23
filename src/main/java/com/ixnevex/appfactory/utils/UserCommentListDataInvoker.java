package com.ixnevex.appfactory.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

/** Loads one page (1-based) of a user's own comments from "api/comment/user-list". */
public class UserCommentListDataInvoker {
    private DataInvokeCallBack<UserCommentDataReciver> callBack;

    public UserCommentListDataInvoker(DataInvokeCallBack<UserCommentDataReciver> callBack) {
        this.callBack = callBack;
    }

    public void getCommentList(String userId, int page) {
        RequestParamsX params = new RequestParamsX();
        params.put("uid", userId);
        params.put("page", page);
        new HTTPClient<UserCommentDataReciver>().getNetData(new LoadNetworkBack<UserCommentDataReciver>() {
            @Override
            public void Suceess(UserCommentDataReciver result) {
                if (callBack != null) {
                    callBack.success(result);
                }
            }

            @Override
            public void otherData(String result) {
                if (callBack != null) {
                    callBack.fault(result);
                }
            }

            @Override
            public void Failure(Object obj) {
                if (callBack != null) {
                    callBack.fault(obj);
                }
            }
        }, DataInvokeUtil.ServerURL + "api/comment/user-list", new UserCommentDataReciver(), params);
    }

    /** Drops the answers of requests still under way. */
    public void destory() {
        callBack = null;
    }
}
