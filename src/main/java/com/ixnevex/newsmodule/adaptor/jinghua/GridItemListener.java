/*
 * Opens the tapped cell's article. The listener holds the same list the grid shows, along with the
 * block's catalog, and hands the item and its type to NewsItemClickUtils.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

/**
 * A tap on a featured grid's cell opens its article, by type.
 */
public class GridItemListener implements AdapterView.OnItemClickListener {

    protected List<ArticleItem> list;
    protected CatalogItem catalogItem;

    public GridItemListener(List<ArticleItem> list, CatalogItem catalogItem) {
        this.list = list;
        this.catalogItem = catalogItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null list, or a position outside it such as -1, is ignored instead of throwing.
        if (list != null && position >= 0 && position < list.size()) {
            ArticleItem item = list.get(position);
            NewsItemClickUtils.OpenItemNewsHandle(view.getContext(), item.getType(), item, catalogItem);
        }
    }
}
