package com.ixnevex.newsmodule.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

/**
 * Loads the videos related to an article (GET api/video/relative?id=). A false state, a body that
 * is not JSON or a network error reaches fault; after destory() nothing reaches the callback.
 */
public class RelativeNewsInvoker {
    private DataInvokeCallBack<ArticleListData> callBack;

    public RelativeNewsInvoker(DataInvokeCallBack<ArticleListData> callBack) {
        this.callBack = callBack;
    }

    public void getRelativeVideoList(String articleId) {
        RequestParamsX params = new RequestParamsX();
        params.put("id", articleId);
        new HTTPClient<ArticleListData>().getNetData(new LoadNetworkBack<ArticleListData>() {
            @Override
            public void Suceess(ArticleListData result) {
                if (callBack == null) {
                    return;
                }
                if (result.state) {
                    callBack.success(result);
                } else {
                    callBack.fault(result);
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
        }, DataInvokeUtil.ServerURL + "api/video/relative", new ArticleListData(), params);
    }

    public void destory() {
        callBack = null;
    }
}
