/*
 * Feeds an expandable list of album sections: each group is a String title and its children are
 * ArticleItems, with rows typed and inflated according to groupOpend and the optional catalogItem.
 * A group row uses a titled header only when groupOpend is set and the group has items; otherwise
 * it uses an empty header layout. Child rows pick one of five layouts, checked in this order:
 * custom full-screen ad item, catalog style 1 grid, catalog style 2 live layout, CMS custom field
 * style, or default. getChildType, getChildItemViewResId and setChildViewData must apply the same
 * checks in the same order, because the holder in a recycled view's tag is cast to the type chosen
 * for that row.
 */
package com.ixnevex.newsmodule.adaptor.album.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.adv.AdvStyleCollectionHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsExtraStyle2LayoutHolder;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;
import java.util.Map;

public class LiveAlbumNewsListAdaprer extends BaseExpandableListAdapterX<List<String>,    // parents
        Map<String, List<ArticleItem>>, // childs
        String, // list class
        ArticleItem> {

    /**
     * Optional; with catalog style 1 every group becomes one grid row, with style 2 every non-ad
     * child uses the extra live layout; null or any other style falls back to per-item styling.
     */
    public CatalogItem catalogItem;//CatalogStyle

    /**
     * Public and read at each header bind, not cached; while false every header uses the empty
     * layout and gets no holder.
     */
    public boolean groupOpend = false;

    public LiveAlbumNewsListAdaprer() {
        super();
    }

    public LiveAlbumNewsListAdaprer(Context context) {
        super(context);

    }

    public LiveAlbumNewsListAdaprer(List<String> parents, Map<String, List<ArticleItem>> childs, Context context) {
        super(parents, childs, context);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {


        if (convertView == null) {
            // Inflated with no parent. The layout depends on the group type, so recycling by type
            // keeps a titled view from being reused for an empty header.
            convertView = LayoutInflater.from(mContext).inflate(getGroupViewItemResId(groupPosition), null);
        }

        setParentViewData(groupPosition, convertView);

        return convertView;
    }

    public void setParentViewData(int groupPosition, View convertView) {
        // Uses super.getChildrenCount, the raw item count, because the override reports 1 for
        // every group in grid style; this is the same test that chose the titled layout, so the
        // tag here is a LiveAlbumGroupViewHolder.
        if (groupOpend && super.getChildrenCount(groupPosition) > 0) {


            LiveAlbumGroupViewHolder holder;
            Object tag = convertView.getTag();
            if (tag == null) {
                holder = new LiveAlbumGroupViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LiveAlbumGroupViewHolder) tag;
            }

            if (groupPosition == 0) {
                //如果是第一个设置分割线gone
                holder.parentDivider.setVisibility(View.GONE);
            } else {
                // The divider shows only when the group above also had items and so a titled
                // header. Example: groups A(3), B(0), C(2) give A no divider because it is first,
                // B no bind at all, and C no divider because B is empty.
                if (super.getChildrenCount(groupPosition - 1) == 0) {
                    holder.parentDivider.setVisibility(View.GONE);
                } else {

                    holder.parentDivider.setVisibility(View.VISIBLE);
                }
            }



            holder.albumGroupTitle.setText(getGroup(groupPosition));
            holder.albumGroupTitle.getPaint().setFakeBoldText(true);
            // The colored guide mark follows the server config main color, fetched again on each
            // bind.
            holder.guideMarkBG.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
        }

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getChildItemViewResId(groupPosition, childPosition), null);

        }


        // The background is reset on every bind from the static day flag, so recycled rows follow
        // the current mode.
        if (NightModelUtils.isDay) {
            convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
        } else {


            convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
        }

        setChildViewData(groupPosition, childPosition, isLastChild, convertView);
        return convertView;
    }

    public void setChildViewData(int groupPosition, int childPosition, boolean isLastChild, View convertView) {


        ArticleItem item = getChild(groupPosition, childPosition);
        // Ad items are checked before catalog style, matching type 4 in getChildType.
        if (item != null && item.getType() == 1001011) {
            AdvStyleCollectionHolder holder;
            Object tag = convertView.getTag();
            if (tag == null) {
                holder = new AdvStyleCollectionHolder(convertView);
                convertView.setTag(holder);
            } else {

                holder = (AdvStyleCollectionHolder) tag;
            }
            holder.setItemAdvData(item);
        } else if (catalogItem != null && (catalogItem.getCatalogStyle() == 1 || catalogItem.getCatalogStyle() == 2)) {
            switch (catalogItem.getCatalogStyle()) {
                case 1:

                    // In grid style the group's single child row shows all of its items, taken
                    // from the whole child list rather than from this row's own item.
                    List<ArticleItem> etems = getChildren(groupPosition);

                    GridStyleHolder holder;
                    Object tag = convertView.getTag();
                    if (tag == null) {
                        holder = new GridStyleHolder(convertView);
                        convertView.setTag(holder);
                    } else {

                        holder = (GridStyleHolder) tag;
                    }
                    holder.setGridAdapter(etems, catalogItem);
                    // An empty group still has its one grid row, so its padding is cleared and the
                    // row takes no padding space.
                    if (etems.size() == 0) {
                        convertView.setPadding(0, 0, 0, 0);
                    } else {
                        int lrmargin = mContext.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                        int tbmargin = mContext.getResources().getDimensionPixelSize(R.dimen.dime_twenty);
                        convertView.setPadding(lrmargin, tbmargin, lrmargin, tbmargin);

                    }
                    break;
                case 2:
                    LiveNewsExtraStyle2LayoutHolder mExtrLiveStyleHolder;
                    Object tag1 = convertView.getTag();
                    if (tag1 == null) {
                        mExtrLiveStyleHolder = new LiveNewsExtraStyle2LayoutHolder(convertView);
                        convertView.setTag(mExtrLiveStyleHolder);
                    } else {

                        mExtrLiveStyleHolder = (LiveNewsExtraStyle2LayoutHolder) tag1;
                    }
                    // Each child row in style 2 is bound from its own item.
                    mExtrLiveStyleHolder.setExtraLiveStyleItemData(item);
                    break;
            }


        } else {

            // Only a non-null custom style with a nonzero type counts; type 0 falls through to the
            // default layout.
            if (item != null && item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0) {

                CMSFieldStyleHolder mCMSFieldStyleHolder;
                Object tag2 = convertView.getTag();
                if (tag2 == null) {
                    mCMSFieldStyleHolder = new CMSFieldStyleHolder(convertView);
                    convertView.setTag(mCMSFieldStyleHolder);
                } else {

                    mCMSFieldStyleHolder = (CMSFieldStyleHolder) tag2;
                }
                // needInflate is cleared on every bind before setCMSFieldStyle; the row view was
                // already inflated from the CMS layout in getChildView.
                mCMSFieldStyleHolder.needInflate = false;
                mCMSFieldStyleHolder.setCMSFieldStyle(item);


            } else {


                LiveNewsDefaultStyleHolder mLiveNewsDefaultStyleHolder;
                Object tag3 = convertView.getTag();
                if (tag3 == null) {
                    mLiveNewsDefaultStyleHolder = new LiveNewsDefaultStyleHolder(convertView);
                    convertView.setTag(mLiveNewsDefaultStyleHolder);
                } else {

                    mLiveNewsDefaultStyleHolder = (LiveNewsDefaultStyleHolder) tag3;
                }

                boolean allowshowcomment = AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).isAllowShowComment();
                // The literal is on the left, so a null content_list gives false instead of
                // throwing; only the exact string "1" turns the flag on.
                boolean showlfetimg =
                        "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list());

                mLiveNewsDefaultStyleHolder.setBaseNewsItemData((ViewGroup) convertView, item, allowshowcomment, showlfetimg);

            }

        }

    }

    @Override
    public int getChildTypeCount() {
        // Covers the child types 0 to 4 that getChildType returns.
        return 5;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        if (catalogItem != null && catalogItem.getCatalogStyle() == 1) {
            // Grid style collapses each group to one row that hosts the whole grid, however many
            // items the group has, zero included.
            return 1;
        }
        return super.getChildrenCount(groupPosition);
    }

    @Override
    public int getGroupTypeCount() {
        // Type 0 is the empty header and type 1 the titled header; see getGroupType.
        return 2;
    }

    @Override
    public int getGroupType(int groupPosition) {

        int groupType = 0;
        // Must match getGroupViewItemResId and setParentViewData so a recycled header has the
        // layout and tag they expect.
        if (groupOpend && super.getChildrenCount(groupPosition) > 0) {
            groupType = 1;
        }


        return groupType;
    }

    /**
     * 返回值和getChildItemViewResId方法返回值需要对应
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {

        int type = 0;
        ArticleItem item = getChild(groupPosition, childPosition);

        if (item != null && item.getType() == 1001011) {
            type = 4;// 自定义全屏广告

        } else {
            // Catalog style is tested only after the ad check, and styles 1 and 2 return early so
            // CMS styles never apply to them; other positive styles fall through.
            if (catalogItem != null && catalogItem.getCatalogStyle() > 0) {
                if (catalogItem.getCatalogStyle() == 1) {
                    return 1; // 宫格样式
                } else if (catalogItem.getCatalogStyle() == 2) {
                    return 2;// 把视频频道移到直播频道一级菜单特殊样式
                }
            }


            if (item != null && item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0) {
                type = 3;// cms扩展字段样式

            }
        }


        return type;
    }

    public int getGroupViewItemResId(int groupPosition) {
        int groupViewItemResID = R.layout.aappfactory_album_groupemptytitle;
        if (groupOpend && super.getChildrenCount(groupPosition) > 0) {
            groupViewItemResID = R.layout.aappfactory_album_grouptitle;

        }


        return groupViewItemResID;
    }

    public int getChildItemViewResId(int groupPosition, int childPosition) {

        // Default layout for type 0; any change here needs the matching change in getChildType and
        // setChildViewData.
        int childItemVindewResID = R.layout.aappfactory_itemliststyle_basedefaultstyle;

        ArticleItem item = getChild(groupPosition, childPosition);

        if (item != null && item.getType() == 1001011) {
            childItemVindewResID = R.layout.aappfactory_itemliststyle_advitemstyle_collection;// 自定义全屏广告

        } else {
            if (catalogItem != null && catalogItem.getCatalogStyle() > 0) {
                switch (catalogItem.getCatalogStyle()) {


                    case 1:// 直播频道样式
                        childItemVindewResID = R.layout.aappfactory_livechannellist_headergrid;
                        return childItemVindewResID;
                    case 2:// 视频频道样式
                        childItemVindewResID = R.layout.aappfactory_itemliststyle_extraliveliststyle2;
                        return childItemVindewResID;
                }
            }


            if (item != null && item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0) {
                childItemVindewResID = R.layout.aappfactory_itemliststyle_cmsfieldstyle_collection;// cms扩展字段样式

            }
        }


        return childItemVindewResID;
    }



    /**
     * Holds the grid row: the inflated root view itself is cast to EmbedGridView, so the grid
     * layout's root must be that widget. One inner adapter is created per holder and reused across
     * binds.
     */
    class GridStyleHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {


        EmbedGridView gridView;

        public LiveNewsListItemStyleAdaptor adaptor;

        public GridStyleHolder(View view) {
            super(view);
            gridView = (EmbedGridView) view;

            adaptor = new LiveNewsListItemStyleAdaptor(LiveAlbumNewsListAdaprer.this.mContext);
            adaptor.setNewsListStyle();
            gridView.setAdapter(adaptor);
            gridView.setOnItemClickListener(this);

        }

        public void setGridAdapter(List<ArticleItem> items, CatalogItem catalogItem) {
            // Sets the catalog and replaces the items before notifying, so a reused grid redraws
            // with the new group's data.
            adaptor.catalogItem = catalogItem;
            adaptor.setListContentData(items);
            adaptor.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // A click opens the item through NewsItemClickUtils with the outer adapter's
            // catalogItem, not the one stored in the inner adapter; a null item is ignored.
            ArticleItem article = adaptor.getItem(position);
            if (null != article) {

                NewsItemClickUtils.OpenItemNewsHandle(LiveAlbumNewsListAdaprer.this.mContext, article.getType(), article,
                        LiveAlbumNewsListAdaprer.this.catalogItem);
            }

        }
    }

}
