/*
 * Parses one comment page on top of the base receiver: the page counters plus a NewsCommentItem
 * for each entry of "datas", in server order.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One page of an article's comments: {"data":{"page","pages","datas":[comment...]}}. */
public class CommentListDataReciver extends BaseMessageReciver {
    public List<NewsCommentItem> commentList = new ArrayList<NewsCommentItem>();
    public int page;
    public int pages;

    @Override
    public void parse(JSONObject json) {
        // super.parse fills orginData, which is read next, so it must come first.
        super.parse(json);
        JSONObject data = orginData.optJSONObject("data");
        // Without "data", page and pages stay 0 and the list stays empty.
        if (data == null) {
            return;
        }
        page = data.optInt("page");
        pages = data.optInt("pages");
        JSONArray datas = data.optJSONArray("datas");
        for (int i = 0; datas != null && i < datas.length(); i++) {
            commentList.add(NewsCommentItem.parse(datas.optJSONObject(i)));
        }
        // The list is newest first: the first row of page 1 heads it as "newest comments".
        if (page == 1 && !commentList.isEmpty()) {
            commentList.get(0).setFisrtRelative(true);
            commentList.get(0).setNewest(true);
        }
    }
}
