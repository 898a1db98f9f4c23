package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import com.ixnevex.model.news.ArticleItem;

/**
 * One CMS custom-field row style: finds its views and binds an article.
 */
public interface CMSStyleItemHandle {

    /** Finds the style's views in its (inflated) layout. */
    void getView();

    /** Shows the article in the style's views. */
    void setCMSStyleItemData(ArticleItem articleItem);
}
