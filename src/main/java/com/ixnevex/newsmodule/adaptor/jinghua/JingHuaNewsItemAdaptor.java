package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.newsmodule.R;

/** Featured blocks: each block shows its catalog's name and a grid of its articles. */
public class JingHuaNewsItemAdaptor extends BaseAdaptor<JingHuaItem> {

    public JingHuaNewsItemAdaptor() {
    }

    public JingHuaNewsItemAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JingHuaItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_videovod_relative_gridview, parent, false);
            holder = new JingHuaItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JingHuaItemViewHolder) convertView.getTag();
        }
        setItemJingHuaData(holder, getItem(position));
        return convertView;
    }

    public void setItemJingHuaData(JingHuaItemViewHolder holder, JingHuaItem itemData) {
        holder.catalogName.setText(itemData.catalogItem.getCatname());
        holder.moreNews.setOnClickListener(new MoreListener(itemData.catalogItem));
        JingHuaGridItemAdaptor adaptor = new JingHuaGridItemAdaptor(mContext);
        adaptor.setListContentData(itemData.articleItems);
        holder.jinghuaItemGridView.setAdapter(adaptor);
        holder.jinghuaItemGridView.setOnItemClickListener(new GridItemListener(itemData.articleItems, itemData.catalogItem));
    }
}
