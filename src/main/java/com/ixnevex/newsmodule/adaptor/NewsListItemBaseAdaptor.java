package com.ixnevex.newsmodule.adaptor;

import android.content.Context;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.CatalogItem;

/**
 * Base of the news-list adaptors: the list's items and the catalog they belong to.
 */
public abstract class NewsListItemBaseAdaptor<E> extends BaseAdaptor<E> {
    public CatalogItem catalogItem;

    public NewsListItemBaseAdaptor() {
        super();
    }

    public NewsListItemBaseAdaptor(Context context) {
        super(context);
    }
}
