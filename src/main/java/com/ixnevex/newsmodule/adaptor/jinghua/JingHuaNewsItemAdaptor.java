/*
 * Builds one featured block per row and recycles row views through the JingHuaItemViewHolder kept
 * in the view's tag. Each bind sets the catalog name and a MoreListener for the block's catalog,
 * and colours the mark with the server config's main colour. It then refills the nested grid and
 * attaches a new GridItemListener over the same article list the grid shows.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Featured ("精华") blocks, one a row: the block's catalog name, "more" (the catalog's page) and a
 * grid of its articles, a tap on a cell opening it.
 */
public class JingHuaNewsItemAdaptor extends BaseAdaptor<JingHuaItem> {

    public JingHuaNewsItemAdaptor() {
        super();
    }

    public JingHuaNewsItemAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JingHuaItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_itemliststyle_jinghua, parent, false);
            holder = new JingHuaItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JingHuaItemViewHolder) convertView.getTag();
        }
        setItemJingHuaData(holder, getItem(position));
        return convertView;
    }

    /** Shows the block in the holder; the grid's adaptor is kept in the grid's tag. */
    public void setItemJingHuaData(JingHuaItemViewHolder holder, JingHuaItem itemData) {
        holder.catalogName.setText(itemData.catalogItem.getCatname());
        holder.moreNews.setOnClickListener(new MoreListener(itemData.catalogItem));
        holder.leftImgView.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        // A grid gets an adaptor only on its first bind. Recycled rows reuse that adaptor and only
        // swap its data.
        if (holder.jinghuaItemGridView.getTag() == null) {
            JingHuaGridItemAdaptor gridAdaptor = new JingHuaGridItemAdaptor(mContext);
            holder.jinghuaItemGridView.setTag(gridAdaptor);
            holder.jinghuaItemGridView.setAdapter(gridAdaptor);
        }
        JingHuaGridItemAdaptor gridAdaptor = (JingHuaGridItemAdaptor) holder.jinghuaItemGridView.getTag();
        gridAdaptor.setListContentData(itemData.articleItems);
        gridAdaptor.notifyDataSetChanged();
        // The listener is replaced on every bind, so a recycled row opens the current block's
        // articles and not the previous block's.
        holder.jinghuaItemGridView.setOnItemClickListener(new GridItemListener(itemData.articleItems, itemData.catalogItem));
    }
}
