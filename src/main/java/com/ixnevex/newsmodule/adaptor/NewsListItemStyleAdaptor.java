package com.ixnevex.newsmodule.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.component.ComponentType;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;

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
    /** the styles this class adds to the base class's view types */
    protected static final int EXTRA_STYLE_COUNT = 1;

    /** The news type of a video. */
    public static final int TYPE_VIDEO = 5;

    public NewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public NewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    /** Videos get the wide-image row; every other news type the default row. */
    protected int getRowStyle(ArticleItem item) {
        if (item.getType() == TYPE_VIDEO) {
            return STYLE_EXTRA;
        }
        return STYLE_BASE;
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount() + EXTRA_STYLE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        switch (getRowStyle(getItem(position))) {
            case STYLE_EXTRA:
                // after the base class's news (ComponetLength) and advert (ComponetLength + 1) types
                return ComponentType.ComponetLength + 2;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        switch (getRowStyle(articleItem)) {
            case STYLE_EXTRA:
                return R.layout.aappfactory_itemliststyle_extrabasestyle;
            default:
                return super.getLayoutResID(articleItem);
        }
    }

    @Override
    protected void decideViewHolderData(View convertView, ArticleItem articleItem, int pos) {
        switch (getRowStyle(articleItem)) {
            case STYLE_EXTRA:
                ExtraBaseStyleViewHolderTag holder = (ExtraBaseStyleViewHolderTag) convertView.getTag();
                if (holder == null) {
                    holder = new ExtraBaseStyleViewHolderTag(convertView);
                    convertView.setTag(holder);
                }
                setExtraStyleNewsItemData((ViewGroup) convertView, holder, articleItem);
                break;
            default:
                super.decideViewHolderData(convertView, articleItem, pos);
                break;
        }
    }
}
