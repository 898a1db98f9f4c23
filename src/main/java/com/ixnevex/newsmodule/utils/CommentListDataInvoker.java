/*
 * Builds the request from the article id, page and user id and passes it to HTTPClient.getNetData
 * together with a fresh CommentListDataReciver to parse into. The outcome reaches the callback
 * given to the constructor through relay(false).
 */
package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.DataInvoker;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

/** Loads one page of an article's comments from "api/comment/list". */
public class CommentListDataInvoker extends DataInvoker<CommentListDataReciver> {

    public CommentListDataInvoker(DataInvokeCallBack<CommentListDataReciver> callBack) {
        super(callBack);
    }

    /** userId decides each comment's "issupport" (liked by this user). */
    public void getCommentList(String articleId, int page, String userId) {
        RequestParamsX params = new RequestParamsX();
        params.put("id", articleId);
        params.put("page", page);
        params.put("uid", userId);
        // A new client and a new receiver are made for each call, so two page loads never parse
        // into the same object.
        new HTTPClient<CommentListDataReciver>().getNetData(relay(false),
                DataInvokeUtil.ServerURL + "api/comment/list?", new CommentListDataReciver(), params);
    }
}
