/*
 * Feeds an expandable list of watched articles grouped by date: a list of date strings and a map
 * from those strings to ArticleItem lists. Group rows show the date title, a bar in the app's main
 * color, and a divider above every group except the first, and they recolor for day or night on
 * each bind. Child rows use a base news holder subclass that shows a play icon and a
 * watch-progress line and hides the comment and type labels. Both row kinds cache their holder in
 * the view tag.
 */
package com.ixnevex.newsmodule.adaptor.watchhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.cloud.ijkplayersdk.untils.Tools;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

public class DiffrentDateWatchAdaptorX extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {

    public DiffrentDateWatchAdaptorX() {
        super();
    }

    public DiffrentDateWatchAdaptorX(List<String> baseExpandableListParents, Map<String, List<ArticleItem>> baseExpandableLisChilds, Context mContext) {
        super(baseExpandableListParents, baseExpandableLisChilds, mContext);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ArticleItem newsItem = getChild(groupPosition, childPosition);
        if (convertView == null) {
            // Inflated without a parent view. The holder is made only for a new view, and recycled
            // views bring their holder back through the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_itemwatchstyle_style, null);
            NewsListViewBaseStyleHolder itemNewsholder = new ItemWatchNewsHolder(convertView);
            convertView.setTag(itemNewsholder);
        }
        NewsListViewBaseStyleHolder itemNewsholder = (NewsListViewBaseStyleHolder) convertView.getTag();
        // Passes false for comment and true for left-image mode. The holder's override then hides
        // the comment and type labels regardless.
        itemNewsholder.setBaseNewsItemData((ViewGroup) convertView, newsItem, false, true);
        // Hides the divider under the final row of a date. It is set both ways because views are
        // recycled between positions.
        if (isLastChild) {
            itemNewsholder.listDivider.setVisibility(View.GONE);
        } else {
            itemNewsholder.listDivider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Runs the base binding first and then overrides its output, so whatever the base sets for
     * these views is replaced here.
     */
    class ItemWatchNewsHolder extends NewsListViewBaseStyleHolder {

        public ItemWatchNewsHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setBaseNewsItemData(ViewGroup convertView, ArticleItem item, boolean showComment, boolean isLeftImgMode) {

            super.setBaseNewsItemData(convertView, item, showComment, isLeftImgMode);
            videoPlayIcon.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(2);
            newsDescription.setMaxLines(1);
            // extendField must hold a Long here, and a null or any other type makes this line
            // throw. For example, 95 gives the watchto label, two tabs and the formatted value of
            // 95, while 0 or a negative value shows the complete label instead.
            long duration = (Long) item.extendField;
            String label = DiffrentDateWatchAdaptorX.this.mContext.getResources().getString(R.string.watchto);
            if (duration > 0) {
                newsDescription.setText(label + "\t\t" + Tools.convertTimeFormat((int) duration));
            } else {
                label = DiffrentDateWatchAdaptorX.this.mContext.getResources().getString(R.string.watch_complete);
                newsDescription.setText(label);
            }

            newsTypeCommentNum.setVisibility(View.GONE);
            newsCommentLabel.setVisibility(View.GONE);
            newsTypeLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the three header views, so getGroupView looks them up once per inflated view.
     */
    class ParentHolder {
        public View guideMarkBG;
        public TextView dateTitile;
        public View parentDivider;

        public ParentHolder(View itemView) {
            guideMarkBG = Utility.findViewById(itemView, R.id.guideMarkBG);
            dateTitile = (TextView) Utility.findViewById(itemView, R.id.dateTitile);
            parentDivider = Utility.findViewById(itemView, R.id.parentDivider);
        }
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_watchlist_titlerender, null);
            ParentHolder holder = new ParentHolder(convertView);
            convertView.setTag(holder);
        }
        ParentHolder holder = (ParentHolder) convertView.getTag();

        // Only the first group hides its divider, so no line appears above the top header of the
        // list.
        if (0 == groupPosition) {
            holder.parentDivider.setVisibility(View.GONE);
        } else {
            holder.parentDivider.setVisibility(View.VISIBLE);
        }


        holder.dateTitile.setText(getGroup(groupPosition));
        holder.dateTitile.getPaint().setFakeBoldText(true);
        // Reads the main color from the server config on every bind, so the marker follows that
        // config.
        holder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        // Colors are set on every bind, so a recycled header never keeps the other mode's colors.
        if (!NightModelUtils.isDay) {
            convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
            holder.dateTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TITLE));
            holder.dateTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TITLE));
        } else {
            convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
            // Day mode takes the title color from a color resource rather than from a mode-manager
            // type.
            holder.dateTitile.setTextColor(mContext.getResources().getColor(R.color.comment_content));
        }
        return convertView;
    }

}
