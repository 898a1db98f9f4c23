package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Intent;
import android.view.View;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.activity.CatalogPageActivity;

/**
 * "More" of a featured block: opens the block's catalog as a page of its own.
 */
public class MoreListener implements View.OnClickListener {
    private final CatalogItem catalogItem;

    public MoreListener(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), CatalogPageActivity.class);
        intent.putExtra("catalog", catalogItem);
        v.getContext().startActivity(intent);
    }
}
