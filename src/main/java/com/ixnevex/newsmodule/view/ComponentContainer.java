package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;

import java.util.ArrayList;

/**
 * The header of a news list that shows the catalog's server components. So far it holds the
 * components of the last load and shows none: the component views come with the component pages
 * (issue 4).
 */
public class ComponentContainer extends LinearLayout {
    public ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    private ArrayList<ComponentItem> componentItems = new ArrayList<ComponentItem>();

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(context);
    }

    public void updateComponent(ArrayList<ComponentItem> componentItems) {
        this.componentItems = componentItems == null ? new ArrayList<ComponentItem>() : componentItems;
    }

    public void dispose() {
        componentItems.clear();
        removeAllViews();
    }
}
