package com.ixnevex.newsmodule.addnewslike.m;

import android.content.Context;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.DataInvoker;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONObject;

/**
 * Likes or unlikes an article for the current user (the guest id when signed out): POST
 * api/video/support likes, DELETE unlikes; the answer's data.supportCount is the new count.
 */
public class AddLikeDataInvoke extends DataInvoker<AddLikeDataInvoke.AddLikeDataReciver> {
    /** 1 when the user likes the article now, so the next request is an unlike */
    public int isSupport;

    public AddLikeDataInvoke(DataInvokeCallBack<AddLikeDataReciver> callBack) {
        super(callBack);
    }

    /** Sends a like, or an unlike when isSupport is 1. */
    public void support(int articleId, Context context) {
        RequestParamsX params = new RequestParamsX();
        params.put("id", articleId);
        params.put("uid", UserInfo.getUserInfo(context).getUserid());
        String url = DataInvokeUtil.ServerURL + "api/video/support";
        LoadNetworkBack<AddLikeDataReciver> back = relay(false);
        if (isSupport == 1) {
            new HTTPClient<AddLikeDataReciver>().deleteData(url, params, back, new AddLikeDataReciver());
        } else {
            new HTTPClient<AddLikeDataReciver>().postData(url, params, back, new AddLikeDataReciver());
        }
    }

    public static class AddLikeDataReciver extends BaseMessageReciver {
        public int supportCount;

        @Override
        public void parse(JSONObject json) {
            super.parse(json);
            JSONObject data = orginData.optJSONObject("data");
            supportCount = data == null ? 0 : data.optInt("supportCount", 0);
        }
    }
}
