package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.content.Intent;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

/**
 * INTERIM, owned by i3 (issue 3): only so that SearchActivity compiles before i3's class is on
 * main. On merge take i3's file, keeping a 7-argument OpenItemNewsHandle (SearchActivity calls it
 * for types 4 and 1008611). Like i3's, it opens the article page with extras "data" and "catalog".
 */
public class NewsItemClickUtils {
    static final String NEWS_DETAIL = "com.ixnevex.newsmodule.activity.NewsDetailActivity";

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem) {
        Intent intent = new Intent();
        intent.setClassName(context, NEWS_DETAIL);
        intent.putExtra("data", item);
        intent.putExtra("catalog", catalogItem);
        context.startActivity(intent);
    }

    public static void OpenItemNewsHandle(Context context, int type, ArticleItem item, CatalogItem catalogItem,
            int position, boolean b1, boolean b2) {
        OpenItemNewsHandle(context, type, item, catalogItem);
    }
}
