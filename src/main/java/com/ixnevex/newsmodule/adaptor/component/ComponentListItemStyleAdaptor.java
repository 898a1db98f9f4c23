package com.ixnevex.newsmodule.adaptor.component;

import android.content.Context;
import android.view.View;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;

/**
 * Shows a server component in a list row. So far every component has view type 0 and an empty
 * row: the component views come with the component pages (issue 4).
 */
public class ComponentListItemStyleAdaptor {
    public CatalogItem catalogItem;
    protected Context mContext;

    public ComponentListItemStyleAdaptor(Context context) {
        mContext = context;
    }

    /** The row's view type, below ComponentType.ComponetLength. */
    public int getViewTypeX(ComponentItem componentItem) {
        return 0;
    }

    public int getLayoutResID(int widget) {
        return R.layout.aappfactory_component_empty;
    }

    public void decideShowComponentItem(View convertView, ComponentItem componentItem) {
    }
}
