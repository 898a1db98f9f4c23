package com.ixnevex.model.news;

import java.util.ArrayList;
import java.util.List;

/** A featured ("jinghua") block: a catalog and the articles shown under it. */
public class JingHuaItem {

    public CatalogItem catalogItem;
    public List<ArticleItem> articleItems = new ArrayList<ArticleItem>();

    public JingHuaItem() {
    }
}
