/*
 * Binds one article to the second extra live-list layout, which adds a program line and a divider
 * to the logo and name. Each bind first applies day or night colors through setNightMode, then
 * sets the logo defaults, starts the logo load and fills the text fields. The context is taken
 * from the row view, so color and drawable lookups need no outside reference.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.content.Context;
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
 * <p>各种直播列表组件布局 extra style2布局
 */
public class LiveNewsExtraStyle2LayoutHolder extends BaseExtraStyleViewHolder {

    public Context context;

    //	图片控件
    public NetImageViewX channelLogo;

    //	通道名称
    public TextView channelName;
    //	通道节目
    public TextView channelProgram;
    //	列表分割线
    public View listDivider;

    public LiveNewsExtraStyle2LayoutHolder(View convertView) {
        super(convertView);
        channelLogo = (NetImageViewX) convertView.findViewById(R.id.channelLogo);
        channelName = (TextView) convertView.findViewById(R.id.channelName);
        channelProgram = (TextView) convertView.findViewById(R.id.channelProgram);
        listDivider = convertView.findViewById(R.id.listDivider);
        this.context = convertView.getContext();
    }

    public void setExtraLiveStyleItemData(ArticleItem item) {

        // Runs first because it writes the logo's default background, which must be in place
        // before setDefaultRes and load below.
        setNightMode();

        channelLogo.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        channelLogo.setDefaultRes();
        channelLogo.load(item.getLogo());

        //		设置标题
        channelName.setText(item.getTitle());
        // Fake bold is set on the paint during each bind, so the name is drawn bold on every
        // reused row.
        channelName.getPaint().setFakeBoldText(true);
        //		设置节目，取自摘要
        channelProgram.setText(item.getSummary());
    }

    /**
     * Recolors all four views for the current mode on each call. Both branches touch the same
     * views, so a row reused across a mode switch keeps none of the other mode's look. In day mode
     * the divider gets a drawable, and at night it gets a plain color.
     */
    protected void setNightMode() {
        if (NightModelUtils.isDay) {
            channelLogo.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            channelName.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_DAY_TITLE));
            channelProgram.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_DAY_TITLE));
            listDivider.setBackground(context.getResources().getDrawable(R.drawable.appfactory_listview_divider));
        } else {
            channelLogo.defaultBackGroundColor = NightModeManager.item_night_bg;
            channelName.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TITLE));
            channelProgram.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TITLE));
            listDivider.setBackgroundColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_DIVIDER));
        }
    }

}
