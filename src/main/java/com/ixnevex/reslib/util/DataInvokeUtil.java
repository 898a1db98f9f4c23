package com.ixnevex.reslib.util;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;

/**
 * The content server's address and the app-level requests. ServerURL ends with "/"; the
 * Application sets it from the string resource server_url, tests set their own.
 */
public class DataInvokeUtil {

    public static String ServerURL = "";

    /** GET api/app/config: the app configuration (colours, frame, member settings, catalogs). */
    public static void getAppConfig(LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver entity) {
        new HTTPClient<BaseMessageReciver>().getNetData(callBack, ServerURL + "api/app/config", entity, new RequestParamsX());
    }

    /** GET api/app/introduce: data.slogan. */
    public static void getAppIntroduce(LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver entity) {
        new HTTPClient<BaseMessageReciver>().getNetData(callBack, ServerURL + "api/app/introduce", entity, new RequestParamsX());
    }

    /** GET api/app/statement: data.statement, plain text. */
    public static void getDeclared(LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver entity) {
        new HTTPClient<BaseMessageReciver>().getNetData(callBack, ServerURL + "api/app/statement", entity, new RequestParamsX());
    }

    /** GET api/feedback/types: data is an array of {id, name}. */
    public static void feedback(LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver entity) {
        new HTTPClient<BaseMessageReciver>().getNetData(callBack, ServerURL + "api/feedback/types", entity, new RequestParamsX());
    }

    /** POST api/feedback with version, type_id, content, source and os_version. */
    public static void addfeedbackl(String appVersion, int typeId, String content, int source, String osVersion,
                                    LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver entity) {
        RequestParamsX params = new RequestParamsX();
        params.put("version", appVersion);
        params.put("type_id", typeId);
        params.put("content", content);
        params.put("source", source);
        params.put("os_version", osVersion);
        new HTTPClient<BaseMessageReciver>().postData(ServerURL + "api/feedback", params, callBack, entity);
    }

    /** POST api/comment/anonymous with id and anonymous_flag (0 shows the author's name). */
    public static void cancleAnonymous(int commentId, int anonymousFlag,
                                       LoadNetworkBack<BaseMessageReciver> callBack, BaseMessageReciver entity) {
        RequestParamsX params = new RequestParamsX();
        params.put("id", commentId);
        params.put("anonymous_flag", anonymousFlag);
        new HTTPClient<BaseMessageReciver>().postData(ServerURL + "api/comment/anonymous", params, callBack, entity);
    }
}
