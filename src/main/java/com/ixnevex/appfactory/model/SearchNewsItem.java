package com.ixnevex.appfactory.model;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

/**
 * One search result: the article, and the catalog it is opened under (SearchActivity fills in the
 * catalog's id and name when the row is tapped).
 */
public class SearchNewsItem {
    public ArticleItem articleItem;
    public CatalogItem catalogItem = new CatalogItem();

    public SearchNewsItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
    }
}
