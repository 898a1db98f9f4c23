package com.ixnevex.model.news;

import org.json.JSONObject;

/**
 * The server's answer envelope {"state":true|false,"message":...,"data":...,"error":{...}}.
 * HTTPClient fills it through parse; subclasses read their own fields from the same JSON.
 */
public class BaseMessageReciver {

    /** the envelope's "state" */
    public boolean state;
    /** the whole answer; an empty object until one is parsed */
    public JSONObject orginData = new JSONObject();
    /** "message", else the error's message or description, else "" (never null) */
    public String message = "";

    public BaseMessageReciver() {
    }

    /** Fills this from the answer JSON; subclasses call super first, then read "data". */
    public void parse(JSONObject json) {
        orginData = json == null ? new JSONObject() : json;
        state = orginData.optBoolean("state", false);
        message = orginData.optString("message", "");
        JSONObject error = orginData.optJSONObject("error");
        if (message.isEmpty() && error != null) {
            message = error.optString("message", error.optString("description", ""));
        }
    }
}
