/*
 * Parses one page of the user's own comments into UserCommentitem objects, in server order, plus
 * the flag that says whether paging continues.
 */
package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One page of the user's own comments: {"data":{"datas":[comment...],"more":bool}}. */
public class UserCommentDataReciver extends BaseMessageReciver {
    public List<UserCommentitem> commentList = new ArrayList<UserCommentitem>();
    /** whether a further page follows */
    public boolean more;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // Read after super.parse, which fills orginData; without "data" the list stays empty and
        // more stays false.
        JSONObject data = orginData.optJSONObject("data");
        if (data == null) {
            return;
        }
        // A missing "more" gives false, which ends paging.
        more = data.optBoolean("more");
        JSONArray datas = data.optJSONArray("datas");
        for (int i = 0; datas != null && i < datas.length(); i++) {
            commentList.add(UserCommentitem.parse(datas.optJSONObject(i)));
        }
    }

    @Override
    public String toString() {
        // Reports only the comment count, not the comments themselves.
        return "UserCommentDataReciver{state=" + state + ", comments=" + commentList.size() + ", more=" + more + "}";
    }
}
