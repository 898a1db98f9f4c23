package com.ixnevex.reslib.util;

import android.os.Looper;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

import cz.msebera.android.httpclient.Header;

/**
 * Requests to the content server (android-async-http). The answer comes on the UI thread: a JSON
 * object body fills the entity (a BaseMessageReciver parses it) and goes to Suceess; another body
 * goes to otherData; a network or HTTP error goes to Failure.
 */
public class HTTPClient<T> {

    private static final AsyncHttpClient CLIENT = new AsyncHttpClient();

    static {
        CLIENT.setTimeout(15000);
        // one quick retry: a refused connection is reported within a second or so
        CLIENT.setMaxRetriesAndTimeout(1, 500);
    }

    /** GET url with params as its query. */
    public RequestHandle getNetData(LoadNetworkBack<T> callBack, String url, T entity, RequestParams params) {
        return CLIENT.get(null, url, params, new Handler(callBack, entity));
    }

    /** POST params as a form to url. */
    public RequestHandle postData(String url, RequestParams params, LoadNetworkBack<T> callBack, T entity) {
        return CLIENT.post(null, url, params, new Handler(callBack, entity));
    }

    /** DELETE url with params as its query. */
    public RequestHandle deleteData(String url, RequestParams params, LoadNetworkBack<T> callBack, T entity) {
        return CLIENT.delete(null, url, null, params, new Handler(callBack, entity));
    }

    private class Handler extends AsyncHttpResponseHandler {
        private final LoadNetworkBack<T> callBack;
        private final T entity;

        Handler(LoadNetworkBack<T> callBack, T entity) {
            super(Looper.getMainLooper());
            this.callBack = callBack;
            this.entity = entity;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            String text = body == null ? "" : new String(body, Charset.forName("UTF-8"));
            JSONObject json;
            try {
                json = new JSONObject(text);
            } catch (JSONException e) {
                if (callBack != null) {
                    callBack.otherData(text);
                }
                return;
            }
            if (entity instanceof BaseMessageReciver) {
                ((BaseMessageReciver) entity).parse(json);
            }
            if (callBack != null) {
                callBack.Suceess(entity);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            if (callBack != null) {
                callBack.Failure(error != null ? error : "HTTP " + statusCode);
            }
        }
    }
}
