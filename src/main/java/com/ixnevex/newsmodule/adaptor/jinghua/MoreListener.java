package com.ixnevex.newsmodule.adaptor.jinghua;

import android.view.View;

import com.ixnevex.model.news.CatalogItem;

/**
 * The "more" button of a featured block, for its catalog. The video detail hides the button; a
 * page that shows a whole catalog is not part of this app yet, so a tap does nothing.
 */
public class MoreListener implements View.OnClickListener {
    protected CatalogItem catalogItem;

    public MoreListener(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View v) {
    }
}
