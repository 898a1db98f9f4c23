package com.ixnevex.newsmodule.model;

import com.ixnevex.model.news.ArticleItem;

import java.util.List;

/** The videos watched on one day of the watch history. */
public class DiffrentDateWatchData {
    public String date;
    public List<ArticleItem> wacthData;
}
