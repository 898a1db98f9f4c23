/*
 * Turns a tapped item and its catalog into a small JSON record, leaving out the keys of whichever
 * argument is null.
 */
package com.ixnevex.model.utils;

import android.content.Context;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the click record that StatisticUtil keeps. */
public class StatisticItemBuilder {

    /** {"article_id","title","type","catalog_id","time"}; the catalog may be null. */
    public static JSONObject build(Context context, ArticleItem item, CatalogItem catalogItem) {
        JSONObject record = new JSONObject();
        try {
            if (item != null) {
                record.put("article_id", item.getId());
                record.put("title", item.getTitle());
                record.put("type", item.getType());
            }
            if (catalogItem != null) {
                record.put("catalog_id", catalogItem.getCatid());
            }
            // time is in milliseconds since the epoch and is present even when both arguments are
            // null.
            record.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }
}
