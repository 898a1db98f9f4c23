/*
 * Maps a component's widget number to a view type, a layout and a matching holder. getLayoutResID
 * and decideShowComponentItem group the widgets the same way: grid and both tabs, then banner,
 * then slice line. So a row inflated from one layout is bound by the holder that expects that
 * layout's root. Holders keep themselves in the row view's tag. Each bind they turn the
 * component's "element" array into ArticleItems through getElements and hand them to an inner
 * adaptor. All holders of one instance read the shared catalogItem and fragmentName when a tap
 * happens, not when they are bound.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.assembly.widget.EmbedListView;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a server component in a row, by its widget: WIDGET_BANNER full-width entries, WIDGET_GRID
 * a palace grid of entries, WIDGET_SLICE_LINE a bar, 11 and 12 a tab strip whose entries are
 * catalogs (a tap chooses the catalog whose articles the page lists below, through
 * ComponentClickUtils and the page's fragmentName); any other widget an empty row. The entries are
 * the component's "element" array; a tap on a banner or grid entry opens it as a news item.
 */
public class ComponentListItemStyleAdaptor {
    public static final int WIDGET_BANNER = 1;
    public static final int WIDGET_GRID = 2;
    public static final int WIDGET_SLICE_LINE = 3;
    public static final int WIDGET_TAB = 11;
    public static final int WIDGET_TAB2 = 12;

    public CatalogItem catalogItem;
    /** the routing key of this page's tab taps (BottomComponentChooseUtils.CHOOSE_CPNAV), or null */
    public String fragmentName;
    protected Context mContext;

    public ComponentListItemStyleAdaptor(Context context) {
        mContext = context;
    }

    /**
     * Widgets 11 and 12 take the same branch in every method here.
     */
    public static boolean isTab(int widget) {
        return widget == WIDGET_TAB || widget == WIDGET_TAB2;
    }

    /** The row's view type, below ComponentType.ComponetLength. */
    public int getViewTypeX(ComponentItem componentItem) {
        // Tabs map to 4, kept apart from the grid's 2 even though both use the grid layout.
        // Banner, grid and slice line keep their own number, so widget 2 gives 2. Any other
        // widget, say 7, gives 0, and it also gets the empty layout.
        int widget = componentItem.getWidget();
        if (isTab(widget)) {
            return 4;
        }
        switch (widget) {
            case WIDGET_BANNER:
            case WIDGET_GRID:
            case WIDGET_SLICE_LINE:
                return widget;
            default:
                return 0;
        }
    }

    /**
     * The grid layout's root is the EmbedGridView that GridComponentHolder casts to. Unknown
     * widgets get the empty layout, which decideShowComponentItem leaves unbound.
     */
    public int getLayoutResID(int widget) {
        if (isTab(widget) || widget == WIDGET_GRID) {
            return R.layout.aappfactory_component_grid;
        } else if (widget == WIDGET_BANNER) {
            return R.layout.aappfactory_component_banner;
        } else if (widget == WIDGET_SLICE_LINE) {
            return R.layout.aappfactory_component_sliceline;
        }
        return R.layout.aappfactory_component_empty;
    }

    /** Binds the component to a row made from getLayoutResID(its widget). */
    public void decideShowComponentItem(View convertView, ComponentItem componentItem) {
        int widget = componentItem.getWidget();
        // A tag is reused only when it is the holder type this widget needs. No tag, or a holder
        // of another type, is replaced by a new holder built over the same view.
        Object tag = convertView.getTag();
        if (isTab(widget) || widget == WIDGET_GRID) {
            GridComponentHolder holder = tag instanceof GridComponentHolder ? (GridComponentHolder) tag : new GridComponentHolder(convertView);
            convertView.setTag(holder);
            holder.setComponent(componentItem);
        } else if (widget == WIDGET_BANNER) {
            BannerComponentHolder holder = tag instanceof BannerComponentHolder ? (BannerComponentHolder) tag : new BannerComponentHolder(convertView);
            convertView.setTag(holder);
            holder.setComponent(componentItem);
        } else if (widget == WIDGET_SLICE_LINE) {
            SliceLineHolder holder = tag instanceof SliceLineHolder ? (SliceLineHolder) tag : new SliceLineHolder(convertView);
            convertView.setTag(holder);
            holder.setViewHolderData(componentItem);
        }
    }

    /** The component's entries ("element"), as news items. */
    static List<ArticleItem> getElements(ComponentItem componentItem) {
        // The null test in the loop condition returns an empty list when the component has no
        // "element" array. Otherwise there is one item per entry, in array order.
        List<ArticleItem> items = new ArrayList<ArticleItem>();
        JSONArray element = componentItem.orginDataObject.optJSONArray("element");
        for (int i = 0; element != null && i < element.length(); i++) {
            items.add(ArticleItem.parse(element.optJSONObject(i)));
        }
        return items;
    }

    /**
     * catalogItem is read at tap time, so a value assigned after binding still applies to the
     * opened item.
     */
    private void openItem(ArticleItem item) {
        NewsItemClickUtils.OpenItemNewsHandle(mContext, item.getType(), item, catalogItem);
    }

    /** A palace grid; in tab mode the chosen entry is underlined and a tap chooses a catalog. */
    class GridComponentHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {
        EmbedGridView grid;
        GroupingPalaceAtapter adapter;
        /**
         * Kept so that a tab tap can pass on the tapped element's raw JSON.
         */
        ComponentItem componentItem;

        GridComponentHolder(View rootView) {
            super(rootView);
            grid = (EmbedGridView) rootView;
            adapter = new GroupingPalaceAtapter(mContext);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
        }

        void setComponent(ComponentItem item) {
            componentItem = item;
            List<ArticleItem> elements = getElements(item);
            // Each bind resets the selection: tab mode underlines entry 0, grid mode underlines
            // none (-1). In tab mode the column count is the entry count capped at 5, with at
            // least 1: 3 entries give 3 columns, 8 give 5, and none gives 1. A plain grid always
            // has 4 columns.
            adapter.isTable = isTab(item.getWidget());
            adapter.selectIndex = adapter.isTable ? 0 : -1;
            grid.setNumColumns(adapter.isTable ? Math.max(1, Math.min(elements.size(), 5)) : 4);
            adapter.setListContentData(elements);
            adapter.notifyDataSetChanged();
        }

        /** the entries' day/night colours */
        @Override
        public void updataThem() {
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In tab mode the tapped entry becomes the underlined one. Its raw element JSON is
            // sent on, not the parsed ArticleItem, with fragmentName as the routing key. The
            // position indexes the element array directly, because getElements keeps every entry
            // in order, one item each.
            if (adapter.isTable) {
                adapter.selectIndex = position;
                adapter.notifyDataSetChanged();
                ComponentClickUtils.handleTableComponentClick(mContext, componentItem,
                        componentItem.orginDataObject.optJSONArray("element").optJSONObject(position), fragmentName, true);
            } else {
                openItem(adapter.getItem(position));
            }
        }
    }

    /** Full-width entries, one under another. */
    class BannerComponentHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {
        EmbedListView list;
        ComponentBaseAdapter<ArticleItem> adapter;

        BannerComponentHolder(View rootView) {
            super(rootView);
            list = (EmbedListView) rootView;
            // The inner adaptor recycles banner_item views and binds the logo and title again on
            // every call. It applies the default background colour and drawable before requesting
            // the new image.
            adapter = new ComponentBaseAdapter<ArticleItem>(mContext) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.aappfactory_component_banner_item, parent, false);
                    }
                    ArticleItem item = getItem(position);
                    NetImageViewX image = (NetImageViewX) convertView.findViewById(R.id.bannerImage);
                    image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
                    image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
                    image.setDefaultRes();
                    image.load(item.getLogo());
                    ((TextView) convertView.findViewById(R.id.bannerTitle)).setText(item.getTitle());
                    return convertView;
                }
            };
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);
        }

        /**
         * Each bind replaces the whole entry list with the new component's entries.
         */
        void setComponent(ComponentItem item) {
            adapter.setListContentData(getElements(item));
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            openItem(adapter.getItem(position));
        }
    }
}
