/*
 * Keeps the replies as the raw JSON array instead of building item objects from them.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;

/** A page of one comment's replies ({"data":{"page","pages","datas":[reply...]}}), or a like's answer. */
public class ReplyListHelper extends BaseMessageReciver {
    public int page;
    public int pages;
    /**
     * Starts as an empty array and is replaced only by a real one, so it is never null; page and
     * pages stay 0 when "data" is missing.
     */
    public JSONArray datas = new JSONArray();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        JSONObject data = orginData.optJSONObject("data");
        if (data == null) {
            return;
        }
        page = data.optInt("page");
        pages = data.optInt("pages");
        if (data.optJSONArray("datas") != null) {
            datas = data.optJSONArray("datas");
        }
    }
}
