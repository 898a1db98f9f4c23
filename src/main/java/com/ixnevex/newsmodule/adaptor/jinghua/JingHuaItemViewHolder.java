package com.ixnevex.newsmodule.adaptor.jinghua;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.newsmodule.R;

/**
 * A featured block's views (layout aappfactory_itemliststyle_jinghua): the catalog name with its
 * main-colour mark, "more", and the grid of its articles.
 */
public class JingHuaItemViewHolder {
    public View moreNews;
    public TextView catalogName;
    public View leftImgView;
    public EmbedGridView jinghuaItemGridView;

    public JingHuaItemViewHolder(View view) {
        moreNews = view.findViewById(R.id.moreNews);
        catalogName = (TextView) view.findViewById(R.id.catalogName);
        leftImgView = view.findViewById(R.id.leftImgView);
        jinghuaItemGridView = (EmbedGridView) view.findViewById(R.id.jinghuaItemGridView);
    }
}
