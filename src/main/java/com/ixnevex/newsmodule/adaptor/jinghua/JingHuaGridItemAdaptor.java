/*
 * Builds each grid cell from the article at its position. A JingHuaGridItemViewHolder is made only
 * when a cell view is first inflated, and it is kept in the view's tag so recycled cells skip the
 * view lookups.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * The cells of a featured ("精华") grid: one JingHuaGridItemViewHolder a cell
 * (layout aappfactory_jinghua_griditem).
 */
public class JingHuaGridItemAdaptor extends BaseAdaptor<ArticleItem> {

    public JingHuaGridItemAdaptor(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JingHuaGridItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_jinghua_griditem, parent, false);
            holder = new JingHuaGridItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (JingHuaGridItemViewHolder) convertView.getTag();
        }
        // Every bind sets the cell's data, whether the view is new or recycled, so a reused view
        // shows the current article.
        holder.setGridItemData(getItem(position));
        return convertView;
    }
}
