package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.model.VideoPlayHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's own stores of news items, kept as item JSON in SharedPreferences: each user's
 * collection (by user id; a guest's under "UserInfo"), newest first, and the read (watched) news
 * with their play history, oldest first.
 */
public class CollectionUtils {
    private static final String PREFS = "CollectionUtils";
    private static final String KEY_COLLECTION = "collection_";
    private static final String KEY_READ_NEWS = "readnews";

    /** One read item: the item's JSON, with its play history under "extendField". */
    public static class ReadNewsItem {
        public String newsContent;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static JSONArray read(Context context, String key) {
        try {
            return new JSONArray(prefs(context).getString(key, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The item's JSON as the server sent it, with extendField as the item now holds it. */
    private static JSONObject toJSON(ArticleItem item) {
        try {
            JSONObject json = new JSONObject(item.orginDataObject.toString());
            json.put("id", item.getId());
            json.remove("extendField");
            if (item.extendField != null) {
                json.put("extendField", item.extendField);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The array without the item of this id. */
    private static JSONArray without(JSONArray items, int id) {
        JSONArray rest = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject json = items.optJSONObject(i);
            if (json != null && json.optInt("id", 0) != id) {
                rest.put(json);
            }
        }
        return rest;
    }

    public static List<ArticleItem> getCollectionNewsList(Context context, String userId) {
        JSONArray items = read(context, KEY_COLLECTION + userId);
        List<ArticleItem> list = new ArrayList<ArticleItem>();
        for (int i = 0; i < items.length(); i++) {
            list.add(ArticleItem.parse(items.optJSONObject(i)));
        }
        return list;
    }

    public static boolean hadCollectionNewsItem(Context context, String userId, ArticleItem item) {
        JSONArray items = read(context, KEY_COLLECTION + userId);
        return without(items, item.getId()).length() != items.length();
    }

    /** Adds the item at the top of the user's collection (replacing an earlier copy). */
    public static void addCollectionNewsItem(Context context, String userId, ArticleItem item) {
        JSONArray items = without(read(context, KEY_COLLECTION + userId), item.getId());
        JSONArray added = new JSONArray().put(toJSON(item));
        for (int i = 0; i < items.length(); i++) {
            added.put(items.optJSONObject(i));
        }
        prefs(context).edit().putString(KEY_COLLECTION + userId, added.toString()).commit();
    }

    public static void deleteCollectionNewsItem(Context context, String userId, ArticleItem item) {
        JSONArray items = without(read(context, KEY_COLLECTION + userId), item.getId());
        prefs(context).edit().putString(KEY_COLLECTION + userId, items.toString()).commit();
    }

    /** The read items, oldest first. */
    public static List<ReadNewsItem> getReadNewsItems(Context context) {
        JSONArray items = read(context, KEY_READ_NEWS);
        List<ReadNewsItem> list = new ArrayList<ReadNewsItem>();
        for (int i = 0; i < items.length(); i++) {
            ReadNewsItem readNewsItem = new ReadNewsItem();
            readNewsItem.newsContent = items.optJSONObject(i).toString();
            list.add(readNewsItem);
        }
        return list;
    }

    /** Records a played item with its play history as the newest read item. */
    public static void addReadNewsItem(Context context, ArticleItem item, VideoPlayHistory history) {
        JSONArray items = without(read(context, KEY_READ_NEWS), item.getId());
        ArticleItem record = item.clone();
        record.extendField = history.toJSON();
        items.put(toJSON(record));
        prefs(context).edit().putString(KEY_READ_NEWS, items.toString()).commit();
    }
}
