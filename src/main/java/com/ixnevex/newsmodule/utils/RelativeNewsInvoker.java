package com.ixnevex.newsmodule.utils;

import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.DataInvoker;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

/**
 * Loads the videos related to an article (GET api/video/relative?id=). A false state, a body that
 * is not JSON or a network error reaches fault; after destory() nothing reaches the callback.
 */
public class RelativeNewsInvoker extends DataInvoker<ArticleListData> {

    public RelativeNewsInvoker(DataInvokeCallBack<ArticleListData> callBack) {
        super(callBack);
    }

    public void getRelativeVideoList(String articleId) {
        RequestParamsX params = new RequestParamsX();
        params.put("id", articleId);
        new HTTPClient<ArticleListData>().getNetData(relay(true),
                DataInvokeUtil.ServerURL + "api/video/relative", new ArticleListData(), params);
    }
}
