/*
 * Adapts live news list rows and picks one of three displays for each row: an extra style set by
 * the catalog, a CMS custom field style set on the article, or the default live style. A holder is
 * created once per row view and kept in its tag. Each bind applies the mode background, hides the
 * CMS layout, and then shows one branch. Layouts that start as ViewStubs are inflated on first
 * use, and the holder field is replaced by the inflated view, so later binds skip inflation.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * <p>新闻列表组件的adaptor适配
 */
public class LiveNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    /**
     * <p>不带有参数的构造函数，由子类继承的时候，由开发者自行在子类中实现构造函数等需要传递的参数
     */
    public LiveNewsListItemStyleAdaptor() {
        super();
    }

    /**
     * <p>构造函数
     */
    public LiveNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    /**
     * <p>新闻列表适配构造函数，适用于不同的列表组件的实现
     */
    public LiveNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    /**
     * <p>设置新闻类型视图处理
     *
     * @param convertView 缓存视图
     * @param item        具体新闻数据
     * @param newsPos     具体新闻item所对应的position位置信息
     */
    @Override
    protected void setNewsTypeViewHolderData(ViewGroup convertView, ArticleItem item, int newsPos) {
        // The tag is null on the first bind of this row view. The new holder is stored so that
        // every later bind of the recycled view reuses it.
        LiveNewsViewHolder holder = (LiveNewsViewHolder) convertView.getTag();
        if (null == holder) {
            holder = new LiveNewsViewHolder(convertView);
            convertView.setTag(holder);
        }
        setViewHolderData(convertView, holder, item);
    }

    public void setViewHolderData(View convertView, LiveNewsViewHolder holder, ArticleItem item) {

        if (NightModelUtils.isDay) {
            convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
        } else {
            convertView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
        }

        // Stays 0 when no catalog is set, which sends the row past the extra style branch.
        int style = 0;

        if (null != catalogItem) {
            style = catalogItem.getCatalogStyle();
        }

        //		首先隐藏cms样式的布局
        holder.cmsFieldStyleHolder.hide();

//		确定加载 extra style1 或者 extra style2布局的时候，那么需要进行相对应条目的解析
        if (style > 0) {
//			显示配置的extra 直播样式
            holder.extraLiveStyle.setVisibility(View.VISIBLE);
            holder.defaultLiveStyle.setVisibility(View.GONE);

//			如果发现布局是隐藏之前存在的子类控件，那么都需要把之前的所有存在的控件都隐藏，保证没有显示的控件重叠问题
            holder.hideExtraStleAllChildView();
            // Any positive catalog style reaches this call. The style value then picks layout 1 or
            // layout 2 inside setExtraLiveStyleItemData.
            setExtraLiveStyleItemData(holder.extraStyleHolder, item);
        } else if (item.getCmsCustomStyle() != null && !(item.getCmsCustomStyle().getType() == 0)) {
            // Reached only when the catalog style is 0 or less and the article's CMS style type is
            // non-zero. Both live layouts are hidden here so only the CMS fields show.
            holder.extraLiveStyle.setVisibility(View.GONE);
            holder.defaultLiveStyle.setVisibility(View.GONE);
            holder.cmsFieldStyleHolder.setCMSFieldStyle(item);
        } else {
//			显示默认的直播样式
            holder.extraLiveStyle.setVisibility(View.GONE);
            holder.defaultLiveStyle.setVisibility(View.VISIBLE);

//			先隐藏默认样式的所有子控件
            holder.hideDefaultStyleAllChildView();

//			如果不是配置的style布局，那么就需要及时inflate直播基础布局
            if (holder.baseLiveStyleLayout instanceof ViewStub) {
                // inflate returns the new view, which replaces the stub in the holder, so the
                // instanceof check fails on later binds. The default holder's child views are
                // looked up only after they exist.
                holder.baseLiveStyleLayout = ((ViewStub) holder.baseLiveStyleLayout).inflate();
                holder.initDefaultStyleHolder();
            }
            setBaseNewsItemData((ViewGroup) holder.baseLiveStyleLayout, holder.defaultStyleHolder, item);
        }
    }

    /**
     * <p>设置各种extra 直播列表布局的具体控件显示不同的处理
     */
    public void setExtraLiveStyleItemData(LiveNewsExtraStyleHolder extraStyleHolder, ArticleItem item) {

        // Recomputed from the catalog rather than passed in. For example, style 1 picks layout 1,
        // while 2 or any other value, including 0 when the catalog is null, picks layout 2.
        int style = 0;
        if (null != catalogItem) {
            style = catalogItem.getCatalogStyle();
        }

//		如果是style extra 1 布局，那么进行相关的布局显示和控件处理
        if (style == 1) {

//			如果选中进行尝试加载 详细extra style 1 布局
            if (extraStyleHolder.extraLiveStyle1Layout instanceof ViewStub) {
                extraStyleHolder.extraLiveStyle1Layout = ((ViewStub) extraStyleHolder.extraLiveStyle1Layout).inflate();
                extraStyleHolder.initExtraStyle1LayoutHolder();
            }

            // The other layout is hidden, so a reused row that switches style never shows both.
            extraStyleHolder.extraLiveStyle1Layout.setVisibility(View.VISIBLE);
            extraStyleHolder.extraLiveStyle2Layout.setVisibility(View.GONE);

            extraStyleHolder.extraStyle1LayoutHolder.setExtraLiveStyleItemData(item);
        } else {
//			如果是style extra 2 布局，那么进行相关的布局显示和控件处理

            extraStyleHolder.extraLiveStyle1Layout.setVisibility(View.GONE);

//			如果选中进行尝试加载 详细extra style 2 布局
            if (extraStyleHolder.extraLiveStyle2Layout instanceof ViewStub) {
                // Inflated lazily like layout 1, and the second layout holder is created only
                // after its views exist.
                extraStyleHolder.extraLiveStyle2Layout = ((ViewStub) extraStyleHolder.extraLiveStyle2Layout).inflate();
                extraStyleHolder.initExtraStyle2LayoutHolder();
            }
            extraStyleHolder.extraLiveStyle2Layout.setVisibility(View.VISIBLE);

            extraStyleHolder.extraStyle2LayoutHolder.setExtraLiveStyleItemData(item);
        }

    }

    @Override
    public int getLayoutResID() {
        // Layout used when no article is given. It matches the one chosen for live items and for
        // unlisted item types.
        return R.layout.aappfactory_itemliststyle_live_collection;
    }

    /**
     * <p>做为直播的列表组件，那么就需要安符合逻辑的视频处理，也就是相关列表项的适配加载
     */
    @Override
    public int getLayoutResID(ArticleItem item) {
        int layoutResLive = 0;

        // Live items and any type not listed use the live collection layout. Only the two listed
        // numeric types fall back to the base adaptor's choice.
        switch (item.getType()) {
            case LiveNewsDefaultStyleHolder.TYPE_LIVE:
                layoutResLive = R.layout.aappfactory_itemliststyle_live_collection;
                break;
            case 1001011:
            case 10086:
                layoutResLive = super.getLayoutResID(item);
                break;
            default:
                layoutResLive = R.layout.aappfactory_itemliststyle_live_collection;
                break;
        }
        return layoutResLive;
    }
}
