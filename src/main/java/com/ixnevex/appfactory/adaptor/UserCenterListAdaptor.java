/*
 * Shows one row per H5 link item in a user centre list, with the item's title and a network-loaded
 * icon, and paints the row, label and divider for the current day or night theme. getView inflates
 * only when no recycled view is passed and looks the child views up again on every bind. It also
 * reads the global day flag each time, so a redraw picks up a theme change.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.H5LinkItem;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

import org.json.JSONArray;

public class UserCenterListAdaptor extends BaseAdaptor<H5LinkItem> implements InterfaceLayout {

    public UserCenterListAdaptor() {
    }

    public UserCenterListAdaptor(Context mContext, List<H5LinkItem> list) {
        super(mContext, list);
    }

    public UserCenterListAdaptor(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.adaptor_usercenter_list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
        }

        RelativeLayout rootView = (RelativeLayout) convertView.findViewById(R.id.root_adaptor_usercenter_item);
        View itemDivider = convertView.findViewById(R.id.usercenter_item_divider);
        NetImageViewX itemIcon = (NetImageViewX) convertView.findViewById(R.id.itemIcon);
        TextView itemLable = (TextView) convertView.findViewById(R.id.itemLable);

        itemLable.setText(getItem(position).getTitle());
        itemIcon.defaultBackGroundColor = Color.TRANSPARENT;
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        itemIcon.setDefaultRes();
        itemIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = getItem(position).getIcon();

        // The icon may be a JSON array of urls; fall back to the raw value otherwise
        try {
            url = new JSONArray(url).optString(0, "");
            itemIcon.load(url);
        } catch (Exception e) {
            itemIcon.load(url);
        }

        // Night mode fills the divider with a flat night colour and day mode puts back the divider
        // drawable. Each bind therefore replaces whatever the previous bind on a recycled row had
        // set.
        if (!NightModelUtils.isDay) {
            rootView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
            itemLable.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TITLE));
            itemDivider.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_DIVIDER));
        } else {
            rootView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
            itemLable.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_TITLE));
            itemDivider.setBackground(mContext.getResources().getDrawable(R.drawable.appfactory_listview_divider));
        }

        return convertView;
    }

}
