/*
 * Binds one ArticleItem into a list row that shows its title and list picture. The constructor
 * looks up the label, icon and divider once. setData then fills them on every bind and repaints
 * text, row background and divider from the static day flag read at that moment, so a recycled row
 * follows the current mode.
 */
package com.ixnevex.newsmodule.adaptor.activity;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ActivityStyle1ViewHolder extends BaseStyleViewHolder {

    View mView;

    public TextView itemLable;

    public NetImageViewX itemIcon;

    View mDriver;


    public ActivityStyle1ViewHolder(View view) {
        super(view);
        mView = view;
        itemLable = (TextView) Utility.findViewById(view, R.id.itemLable);
        itemIcon = (NetImageViewX) Utility.findViewById(view, R.id.itemIcon);
        mDriver = Utility.findViewById(view, R.id.listDivider);


    }

    public void setData(ArticleItem itemData) {
        itemLable.setText(itemData.getTitle());


        // The placeholder background and drawable come from global config and are assigned before
        // setDefaultRes and load are called, so each bind uses the current defaults.
        itemIcon.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        itemIcon.setDefaultRes();
        itemIcon.load(itemData.getListPic());

        if (NightModelUtils.isDay) {
            itemLable.setTextColor(NightModeManager.getColor(mView.getContext(),
                    NightModeManager.TYPE_DAY_TITLE));
            mView.setBackgroundColor(NightModeManager.getColor(mView.getContext(),
                    NightModeManager.TYPE_DAY_BG));
            // The day divider is a drawable resource while the night branch sets a plain color;
            // each branch replaces the divider background, so a recycled row does not keep the
            // other mode's divider.
            mDriver.setBackground(mView.getContext().getResources().getDrawable(R.drawable.appfactory_listview_divider));


        } else {
            itemLable.setTextColor(NightModeManager.getColor(mView.getContext(),
                    NightModeManager.TYPE_NIGHT_TITLE));
            mView.setBackgroundColor(NightModeManager.getColor(mView.getContext(),
                    NightModeManager.TYPE_NIGHT_BG));
            mDriver.setBackgroundColor(NightModeManager.getColor(mView.getContext(),
                    NightModeManager.TYPE_NIGHT_DIVIDER));
        }

    }
}
