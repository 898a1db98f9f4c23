/*
 * parse lets the base class read the common reply first, then turns each object in data.list into
 * a SearchNewsItem and reads the more flag.
 */
package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of search results: {"state":true,"data":{"list":[article...],"more":bool}}.
 */
public class SearchMsgReciver extends BaseMessageReciver {
    public List<SearchNewsItem> searchNewsItems = new ArrayList<SearchNewsItem>();
    /** true while the server has a later page */
    public boolean more;

    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // Reads from orginData after super.parse has run.
        JSONObject data = orginData.optJSONObject("data");
        // Without data, the list stays empty and more stays false.
        if (data == null)
            return;
        more = data.optBoolean("more");
        JSONArray list = data.optJSONArray("list");
        // A missing list adds nothing; entries that are not JSON objects are skipped.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject article = list.optJSONObject(i);
            if (article != null)
                searchNewsItems.add(new SearchNewsItem(ArticleItem.parse(article.toString())));
        }
    }
}
