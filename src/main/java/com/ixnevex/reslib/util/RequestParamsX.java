package com.ixnevex.reslib.util;

import com.loopj.android.http.RequestParams;

/** The app's request parameters: form or query values, sent as UTF-8. */
public class RequestParamsX extends RequestParams {

    public RequestParamsX() {
        setContentEncoding("UTF-8");
    }
}
