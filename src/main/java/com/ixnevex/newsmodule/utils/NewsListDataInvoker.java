package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestHandle;

/**
 * Loads a page of a catalog's articles (api/news/list) into an ArticleListData: success with a
 * good answer; fault with a failed answer, a body that is not JSON or a network error.
 */
public class NewsListDataInvoker {
    @SuppressWarnings("rawtypes")
    private DataInvokeCallBack callBack;
    private RequestHandle requestHandle;

    public NewsListDataInvoker(DataInvokeCallBack<?> callBack) {
        this.callBack = callBack;
    }

    public void getArticleListById(String catalogId, int page, int pageSize) {
        RequestParamsX params = new RequestParamsX();
        params.put("catid", catalogId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        requestHandle = new HTTPClient<ArticleListData>().getNetData(new LoadNetworkBack<ArticleListData>() {
            @Override
            @SuppressWarnings("unchecked")
            public void Suceess(ArticleListData result) {
                if (callBack == null) {
                    return;
                }
                if (result.state) {
                    callBack.success(result);
                } else {
                    callBack.fault(result.message);
                }
            }

            @Override
            public void Failure(Object error) {
                if (callBack != null) {
                    callBack.fault(error);
                }
            }

            @Override
            public void otherData(String result) {
                if (callBack != null) {
                    callBack.fault(result);
                }
            }
        }, DataInvokeUtil.ServerURL + "api/news/list", new ArticleListData(), params);
    }

    /** Drops the callback and cancels a request still running. */
    public void destory() {
        callBack = null;
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }
}
