package com.ixnevex.newsmodule.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.activity.ActivityStyle1ViewHolder;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.groupimage.ExtraPhotoGroupStyle1ViewHolderTag;
import com.ixnevex.newsmodule.adaptor.groupimage.ExtraPhotoGroupStyle2ViewHolderTag;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoNewsDefaultStyle4MutipleImgModeHolder;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaNewsItemAdaptor;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsDefaultStyleHolderTag;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsViewHolder;

import org.json.JSONArray;

/**
 * The news list's rows by style. getRowStyle picks a row's style; each style has its own view
 * type, layout and holder (the three switches below). STYLE_BASE rows (and the component and
 * advert rows) are the base class's. A new style adds a constant, a case in getRowStyle and a
 * case in each switch, and raises EXTRA_STYLE_COUNT.
 */
public class NewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    /** the default row: title, summary and thumbnail (NewsListViewBaseStyleHolder) */
    public static final int STYLE_BASE = 0;
    /** a wide image under the title, with duration and comments (ExtraBaseStyleViewHolderTag) */
    public static final int STYLE_EXTRA = 1;
    /** group photos as a default row labelled "图集" (GroupPhotoDefaultStyleHolder) */
    public static final int STYLE_GROUP_DEFAULT = 2;
    /** group photos: a wide image over two small ones (ExtraPhotoGroupStyle1ViewHolderTag) */
    public static final int STYLE_GROUP_EXTRA1 = 3;
    /** group photos: a big image beside two small ones (ExtraPhotoGroupStyle2ViewHolderTag) */
    public static final int STYLE_GROUP_EXTRA2 = 4;
    /** group photos: three images in a row (GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) */
    public static final int STYLE_GROUP_MULTIPLE = 5;
    /** a topic, labelled "专题" (TopicNewsDefaultStyleHolderTag) */
    public static final int STYLE_TOPIC = 6;
    /** a live item in the live rows of the catalog's style (LiveNewsListItemStyleAdaptor) */
    public static final int STYLE_LIVE = 7;
    /** an activity: its picture and title (ActivityStyle1ViewHolder) */
    public static final int STYLE_ACTIVITY = 8;
    /** an item with a CMS custom-field style (CMSFieldStyleHolder) */
    public static final int STYLE_CMS = 9;
    /** a featured block: its catalog over a grid of its "element" articles (JingHuaNewsItemAdaptor) */
    public static final int STYLE_JINGHUA = 10;
    /** the styles this class adds to the base class's view types */
    protected static final int EXTRA_STYLE_COUNT = 10;

    /** The news type of a video. */
    public static final int TYPE_VIDEO = 5;
    /** the news types of group photos, a live item, an activity, a featured block and a topic */
    public static final int TYPE_GROUP_PHOTO = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_ACTIVITY = 6;
    public static final int TYPE_JINGHUA = 7;
    public static final int TYPE_TOPIC = 8;

    private LiveNewsListItemStyleAdaptor liveAdaptor;
    private JingHuaNewsItemAdaptor jingHuaAdaptor;

    public NewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    /**
     * A CMS custom-field style wins; then the news type decides, group photos by their "style"
     * (1, 2, 3: the extra styles and the three-image row; else the default row); every other news
     * type gets the default row.
     */
    protected int getRowStyle(ArticleItem item) {
        if (item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0) {
            return STYLE_CMS;
        }
        switch (item.getType()) {
            case TYPE_VIDEO:
                return STYLE_EXTRA;
            case TYPE_GROUP_PHOTO:
                switch (item.orginDataObject.optInt("style")) {
                    case 1:
                        return STYLE_GROUP_EXTRA1;
                    case 2:
                        return STYLE_GROUP_EXTRA2;
                    case 3:
                        return STYLE_GROUP_MULTIPLE;
                    default:
                        return STYLE_GROUP_DEFAULT;
                }
            case TYPE_LIVE:
                return STYLE_LIVE;
            case TYPE_ACTIVITY:
                return STYLE_ACTIVITY;
            case TYPE_JINGHUA:
                return STYLE_JINGHUA;
            case TYPE_TOPIC:
                return STYLE_TOPIC;
            default:
                return STYLE_BASE;
        }
    }

    /** the style of a news row; component and advert rows are the base class's */
    private int getNewsRowStyle(ArticleItem item) {
        if (item.getType() == 10086 || item.getType() == 1001011) {
            return STYLE_BASE;
        }
        return getRowStyle(item);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + EXTRA_STYLE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int style = getNewsRowStyle(getItem(position));
        if (style == STYLE_BASE) {
            return super.getItemViewType(position);
        }
        // after the base class's news (ComponetLength) and advert (ComponetLength + 1) types
        return ComponentType.ComponetLength + 1 + style;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        switch (getNewsRowStyle(articleItem)) {
            case STYLE_EXTRA:
                return R.layout.aappfactory_itemliststyle_extrabasestyle;
            case STYLE_GROUP_EXTRA1:
                return R.layout.aappfactory_itemliststyle_groupphoto_extrastyle1;
            case STYLE_GROUP_EXTRA2:
                return R.layout.aappfactory_itemliststyle_groupphoto_extrastyle2;
            case STYLE_GROUP_MULTIPLE:
                return R.layout.aappfactory_itemliststyle_multipleimages;
            case STYLE_LIVE:
                return R.layout.aappfactory_itemliststyle_live_collection;
            case STYLE_ACTIVITY:
                return R.layout.aappfactory_itemliststyle_activitystyle1;
            case STYLE_CMS:
                return R.layout.aappfactory_itemliststyle_cmsfieldstyle_collection;
            case STYLE_JINGHUA:
                return R.layout.aappfactory_itemliststyle_jinghua;
            default:
                // the default row, and group photo and topic rows, which are default rows too
                return super.getLayoutResID(articleItem);
        }
    }

    @Override
    protected void decideViewHolderData(View convertView, ArticleItem articleItem, int pos) {
        Object tag = convertView.getTag();
        switch (getNewsRowStyle(articleItem)) {
            case STYLE_EXTRA:
                ExtraBaseStyleViewHolderTag holder = (ExtraBaseStyleViewHolderTag) tag;
                if (holder == null) {
                    holder = new ExtraBaseStyleViewHolderTag(convertView);
                    convertView.setTag(holder);
                }
                setExtraStyleNewsItemData((ViewGroup) convertView, holder, articleItem);
                break;
            case STYLE_GROUP_DEFAULT:
                GroupPhotoDefaultStyleHolder groupHolder = (GroupPhotoDefaultStyleHolder) tag;
                if (groupHolder == null) {
                    groupHolder = new GroupPhotoDefaultStyleHolder(convertView);
                    convertView.setTag(groupHolder);
                }
                setBaseNewsItemData((ViewGroup) convertView, groupHolder, articleItem);
                break;
            case STYLE_GROUP_EXTRA1:
                ExtraPhotoGroupStyle1ViewHolderTag group1Holder = (ExtraPhotoGroupStyle1ViewHolderTag) tag;
                if (group1Holder == null) {
                    group1Holder = new ExtraPhotoGroupStyle1ViewHolderTag(convertView);
                    convertView.setTag(group1Holder);
                }
                group1Holder.setPhotoGroupExtraStyle(mContext, articleItem, true);
                break;
            case STYLE_GROUP_EXTRA2:
                ExtraPhotoGroupStyle2ViewHolderTag group2Holder = (ExtraPhotoGroupStyle2ViewHolderTag) tag;
                if (group2Holder == null) {
                    group2Holder = new ExtraPhotoGroupStyle2ViewHolderTag(convertView);
                    convertView.setTag(group2Holder);
                }
                group2Holder.setPhotoGroupExtraStyle(mContext, articleItem, isLeftImgMode);
                break;
            case STYLE_GROUP_MULTIPLE:
                GroupPhotoNewsDefaultStyle4MutipleImgModeHolder multipleHolder = (GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) tag;
                if (multipleHolder == null) {
                    multipleHolder = new GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(convertView);
                    convertView.setTag(multipleHolder);
                }
                multipleHolder.setPhotoGroupBaseStyleOnlyTitle(articleItem, mContext, showComment);
                break;
            case STYLE_TOPIC:
                TopicNewsDefaultStyleHolderTag topicHolder = (TopicNewsDefaultStyleHolderTag) tag;
                if (topicHolder == null) {
                    topicHolder = new TopicNewsDefaultStyleHolderTag(convertView);
                    convertView.setTag(topicHolder);
                }
                topicHolder.isEssenceList = isEssenceList;
                setBaseNewsItemData((ViewGroup) convertView, topicHolder, articleItem);
                break;
            case STYLE_LIVE:
                LiveNewsViewHolder liveHolder = (LiveNewsViewHolder) tag;
                if (liveHolder == null) {
                    liveHolder = new LiveNewsViewHolder(convertView);
                    convertView.setTag(liveHolder);
                }
                if (liveAdaptor == null) {
                    liveAdaptor = new LiveNewsListItemStyleAdaptor(mContext);
                }
                liveAdaptor.catalogItem = catalogItem;
                liveAdaptor.setViewHolderData(convertView, liveHolder, articleItem);
                break;
            case STYLE_ACTIVITY:
                ActivityStyle1ViewHolder activityHolder = (ActivityStyle1ViewHolder) tag;
                if (activityHolder == null) {
                    activityHolder = new ActivityStyle1ViewHolder(convertView);
                    convertView.setTag(activityHolder);
                }
                activityHolder.setData(articleItem);
                break;
            case STYLE_CMS:
                CMSFieldStyleHolder cmsHolder = (CMSFieldStyleHolder) tag;
                if (cmsHolder == null) {
                    cmsHolder = new CMSFieldStyleHolder(convertView);
                    cmsHolder.needInflate = false;
                    convertView.setTag(cmsHolder);
                }
                cmsHolder.setCMSFieldStyle(articleItem);
                break;
            case STYLE_JINGHUA:
                setJingHuaItemData(convertView, articleItem);
                break;
            default:
                super.decideViewHolderData(convertView, articleItem, pos);
                break;
        }
    }

    /**
     * A featured block: the item's "catalog" (else a catalog named by the item's title) and a grid
     * of its "element" articles; "more" shows only for a block with a catalog id.
     */
    private void setJingHuaItemData(View convertView, ArticleItem articleItem) {
        JingHuaItemViewHolder holder = (JingHuaItemViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new JingHuaItemViewHolder(convertView);
            convertView.setTag(holder);
        }
        if (jingHuaAdaptor == null) {
            jingHuaAdaptor = new JingHuaNewsItemAdaptor(mContext);
        }
        JingHuaItem block = new JingHuaItem();
        block.catalogItem = CatalogItem.parse(articleItem.orginDataObject.optJSONObject("catalog"));
        if (block.catalogItem.getCatname().isEmpty()) {
            block.catalogItem.setCatname(articleItem.getTitle());
        }
        JSONArray element = articleItem.orginDataObject.optJSONArray("element");
        for (int i = 0; element != null && i < element.length(); i++) {
            block.articleItems.add(ArticleItem.parse(element.optJSONObject(i)));
        }
        jingHuaAdaptor.setItemJingHuaData(holder, block);
        holder.moreNews.setVisibility(block.catalogItem.getCatid().isEmpty() ? View.GONE : View.VISIBLE);
    }
}
