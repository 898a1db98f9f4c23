/*
 * The base binding runs first, so for live items the label set here overrides the one the base
 * set.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;

/**
 * The default live row: the base news row with the type label "直播" on live items (type 3).
 */
public class LiveNewsDefaultStyleHolder extends NewsListViewBaseStyleHolder {

    public static final int TYPE_LIVE = 3;

    public LiveNewsDefaultStyleHolder(View view) {
        super(view);
    }

    @Override
    public void setBaseNewsItemData(ViewGroup convertView, ArticleItem item, boolean showComment, boolean isLeftImgMode) {
        super.setBaseNewsItemData(convertView, item, showComment, isLeftImgMode);
        // Items of other types, and a null item, keep whatever label and visibility the base
        // binding gave.
        if (item != null && item.getType() == TYPE_LIVE) {
            newsTypeLabel.setText(R.string.newstype_label_live);
            newsTypeLabel.setVisibility(View.VISIBLE);
        }
    }
}
