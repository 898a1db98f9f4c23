package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.DataInvoker;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestHandle;

/**
 * Loads a page of a catalog's articles (api/news/list) into an ArticleListData: success with a
 * good answer; fault with a failed answer, a body that is not JSON or a network error.
 */
public class NewsListDataInvoker extends DataInvoker<ArticleListData> {
    private RequestHandle requestHandle;

    @SuppressWarnings("unchecked")
    public NewsListDataInvoker(DataInvokeCallBack<?> callBack) {
        super((DataInvokeCallBack<ArticleListData>) callBack);
    }

    public void getArticleListById(String catalogId, int page, int pageSize) {
        RequestParamsX params = new RequestParamsX();
        params.put("catid", catalogId);
        params.put("page", page);
        params.put("pagesize", pageSize);
        requestHandle = new HTTPClient<ArticleListData>().getNetData(relay(true),
                DataInvokeUtil.ServerURL + "api/news/list", new ArticleListData(), params);
    }

    /** Drops the callback and cancels a request still running. */
    @Override
    public void destory() {
        super.destory();
        if (requestHandle != null) {
            requestHandle.cancel(true);
        }
    }
}
