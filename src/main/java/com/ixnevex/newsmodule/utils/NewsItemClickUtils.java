package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.NewsDetailActivity;

/**
 * Opens a news item in the screen its type calls for. Both screens get the item as extra "data"
 * and its catalog as extra "catalog".
 */
public class NewsItemClickUtils {
    /** The news type of a video. */
    public static final int TYPE_VIDEO = 5;
    static final String VIDEO_DETAIL = "com.ixnevex.newsmodule.activity.VideoVodDetailActivity";

    /**
     * A video opens the video detail when the app has it; every other item (and a video without
     * it) opens the article page, NewsDetailActivity.
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        if (type == TYPE_VIDEO && hasActivity(context, VIDEO_DETAIL)) {
            intent.setClassName(context, VIDEO_DETAIL);
        }
        intent.putExtra("data", item);
        intent.putExtra("catalog", catalogItem);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The form SearchActivity uses for types 4 and 1008611. The position and the two flags choose
     * nothing among the screens the app has, so the item opens as with the short form.
     */
    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem,
            int position, boolean flag1, boolean flag2) {
        OpenItemNewsHandle(context, type, item, catalogItem);
    }

    /** Whether the app declares the activity. */
    private static boolean hasActivity(Context context, String className) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
