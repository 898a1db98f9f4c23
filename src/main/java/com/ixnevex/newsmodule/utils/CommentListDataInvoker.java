package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

/** Loads one page of an article's comments from "api/comment/list". */
public class CommentListDataInvoker {
    private DataInvokeCallBack<CommentListDataReciver> callBack;

    public CommentListDataInvoker(DataInvokeCallBack<CommentListDataReciver> callBack) {
        this.callBack = callBack;
    }

    /** userId decides each comment's "issupport" (liked by this user). */
    public void getCommentList(String articleId, int page, String userId) {
        RequestParamsX params = new RequestParamsX();
        params.put("id", articleId);
        params.put("page", page);
        params.put("uid", userId);
        new HTTPClient<CommentListDataReciver>().getNetData(new LoadNetworkBack<CommentListDataReciver>() {
            @Override
            public void Suceess(CommentListDataReciver result) {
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
        }, DataInvokeUtil.ServerURL + "api/comment/list?", new CommentListDataReciver(), params);
    }

    /** Drops the answers of requests still under way. */
    public void destory() {
        callBack = null;
    }
}
