// Stand-in for the interactsdk's data presenter (interactive ambush popups): asks the content
// server (api/interact/ambush/<id>) for an ambush's detail and tells the view; any failure
// answers noInteract(), so the caller always goes on.
package com.ixnevex.interactsdk.presenter;

import android.content.Context;

import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

public class InteractDataPresenter {
    private InteractDataIView view;
    private final AsyncHttpClient client = new AsyncHttpClient();

    public InteractDataPresenter(Context context, InteractDataIView view) {
        this.view = view;
    }

    public void loadAmbushDetailData(String ambushId) {
        client.get(DataInvokeUtil.ServerURL + "api/interact/ambush/" + ambushId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                JSONObject data = null;
                try {
                    JSONObject answer = new JSONObject(body);
                    data = answer.optBoolean("state") ? answer.optJSONObject("data") : null;
                } catch (Exception e) {
                    data = null;
                }
                if (view == null) {
                    return;
                }
                if (data == null || data.length() == 0) {
                    view.noInteract();
                    return;
                }
                AmbushDetail detail = new AmbushDetail();
                detail.id = data.optString("id");
                detail.type = data.optString("type");
                detail.title = data.optString("title");
                detail.url = data.optString("url");
                view.showInteractData(detail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                if (view != null) {
                    view.noInteract();
                }
            }
        });
    }

    public void destory() {
        view = null;
        client.cancelAllRequests(true);
    }
}
