/*
 * Binds a topic news item on top of the base news row. It lets the base binding run, then forces
 * the topic type label with its badge look and hides the comment label. getNewsTypeListStyle picks
 * the layout: style "2" hides the description and allows a two-line title, any other value shows
 * the description with a one-line title.
 */
package com.ixnevex.newsmodule.adaptor.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 *
 * 专题新闻适配器holder
 *
 */
public class TopicNewsDefaultStyleHolderTag extends NewsListViewBaseStyleHolder {
    public TopicNewsDefaultStyleHolderTag(View view){
        super (view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void setBaseNewsItemData(ViewGroup rootLayout, ArticleItem item, boolean showComment, boolean isLeftImgMode){
        // The base binding runs first so the topic settings below override whatever it set on the
        // same views.
        super.setBaseNewsItemData(rootLayout, item, showComment, isLeftImgMode);
        newsTypeLabel.setText (R.string.newstype_label_topic);
        newsTypeLabel.setVisibility(View.VISIBLE);

        // 设置专题标签背景
        newsTypeLabel.setBackgroundResource(R.drawable.newsitem_biankuang_zhuanti);
        // This is a literal opaque ARGB colour rather than a resource id.
        newsTypeLabel.setTextColor(0xFFFF6634);
        // 样式2：隐藏简介，标题最多显示2行
        if ("2".equals(getNewsTypeListStyle(rootLayout.getContext()))) {
            newsDescription.setVisibility (View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            newsDescription.setVisibility (View.VISIBLE);
            // Any style value other than "2", null included, falls here.
            newsTitile.setMaxLines(1);
        }
        newsCommentLabel.setVisibility(View.GONE);
        setDayNightModel(1);
    }

    @Override
    public String getNewsTypeListStyle(Context mContext) {
        // In essence lists the server setting is ignored, so the description is always hidden
        // there.
        if (isEssenceList) {
            // 精华列表固定使用样式2
            return "2";
        } else {
            return AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_special();
        }
    }





}
