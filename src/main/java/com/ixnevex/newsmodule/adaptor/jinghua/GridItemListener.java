package com.ixnevex.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

/** Opens the tapped article of a featured block's grid. */
public class GridItemListener implements AdapterView.OnItemClickListener {
    protected List<ArticleItem> list;
    protected CatalogItem catalogItem;

    public GridItemListener(List<ArticleItem> list, CatalogItem catalogItem) {
        this.list = list;
        this.catalogItem = catalogItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleItem item = list.get(position);
        NewsItemClickUtils.OpenItemNewsHandle(parent.getContext(), item.getType(), item, catalogItem);
    }
}
