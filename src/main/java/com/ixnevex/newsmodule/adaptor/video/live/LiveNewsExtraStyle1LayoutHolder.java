/*
 * Binds one article to the first extra live-list layout. The constructor looks up the logo image
 * and name text once, and each bind fills them from an ArticleItem.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 各种直播直播列表组件布局 extra style1布局
 */
public class LiveNewsExtraStyle1LayoutHolder extends BaseExtraStyleViewHolder {

    //	图片控件
    public NetImageViewX channelLogo;
    //	图标的标题文本控件
    public TextView channelName;

    /**
     * Looks up both views once, so each later bind of a reused row works on the same references
     * without searching the layout again.
     */
    public LiveNewsExtraStyle1LayoutHolder(View convertView) {
        super(convertView);
        channelLogo = (NetImageViewX) convertView.findViewById(R.id.channelLogo);
        channelName = (TextView) convertView.findViewById(R.id.channelName);
    }

    /**
     * Sets the logo's fallback background and drawable before setDefaultRes and load, so both
     * calls see values that match the current day or night mode. The name text comes from the
     * item's title.
     */
    public void setExtraLiveStyleItemData(ArticleItem item) {
        channelLogo.getMeasuredWidth();

        // 图片加载完成前的背景色，随日间/夜间模式切换
        if (NightModelUtils.isDay) {
            channelLogo.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        } else {
            channelLogo.defaultBackGroundColor = NightModeManager.item_night_bg;
        }

        channelLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();

//		设置标题
        channelName.setText(item.getTitle());
        channelLogo.setDefaultRes();
        channelLogo.load(item.getLogo());
    }

}
