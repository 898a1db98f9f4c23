/*
 * Reads one page of a list answer into items, header components and a more flag, after the
 * superclass has filled the envelope fields.
 */
package com.ixnevex.model.news;

import com.ixnevex.model.component.ComponentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a list: "data" is {"list":[items],"more":bool,"components":[components]}, or the
 * items' array itself.
 */
public class ArticleListData extends BaseMessageReciver {

    /** whether a further page exists */
    public boolean more;
    public List<ArticleItem> articleList = new ArrayList<ArticleItem>();
    /** the header components; never null */
    public ArrayList<ComponentItem> componentItems = new ArrayList<ComponentItem>();

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // Both lists are replaced, not cleared, so a list handed out from an earlier parse is left
        // as it was.
        articleList = new ArrayList<ArticleItem>();
        componentItems = new ArrayList<ComponentItem>();
        JSONObject data = orginData.optJSONObject("data");
        // At most one of these two is non-null: optJSONObject and optJSONArray each return null
        // when "data" is the other kind, so an array "data" skips the block below and is read as
        // the item list.
        JSONArray list = orginData.optJSONArray("data");
        if (data != null) {
            more = data.optBoolean("more", false);
            list = data.optJSONArray("list");
            JSONArray components = data.optJSONArray("components");
            for (int i = 0; components != null && i < components.length(); i++) {
                componentItems.add(new ComponentItem().parse(components.optJSONObject(i)));
            }
        }
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                articleList.add(ArticleItem.parse(item));
            }
        }
    }
}
