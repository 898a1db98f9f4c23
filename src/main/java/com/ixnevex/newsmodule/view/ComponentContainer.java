package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnevex.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.ixnevex.newsmodule.fragment.component.ComponentListFragment;

import java.util.ArrayList;

/**
 * The header of a list that shows the catalog's server components, one row each, through
 * componentListItemStyleAdaptor. mMultiVideoPlayer is the in-list video player of a video
 * component; no component here plays video, so it stays null.
 */
public class ComponentContainer extends LinearLayout {
    public ComponentListItemStyleAdaptor componentListItemStyleAdaptor;
    public MultiVideoMannager mMultiVideoPlayer;
    private ArrayList<ComponentItem> componentItems = new ArrayList<ComponentItem>();

    public ComponentContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
        componentListItemStyleAdaptor = new ComponentListItemStyleAdaptor(context);
    }

    /** Shows these components (none for null) in place of the last ones. */
    public void updateComponent(ArrayList<ComponentItem> componentItems) {
        this.componentItems = componentItems == null ? new ArrayList<ComponentItem>() : componentItems;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ComponentItem componentItem : this.componentItems) {
            View row = inflater.inflate(componentListItemStyleAdaptor.getLayoutResID(componentItem.getWidget()), this, false);
            componentListItemStyleAdaptor.decideShowComponentItem(row, componentItem);
            addView(row);
        }
    }

    /** Stops the video of a component window. */
    public void stopWindows() {
        if (mMultiVideoPlayer != null) {
            mMultiVideoPlayer.onPause();
        }
    }

    /** Stops the small floating video. */
    public void stopUpSmallVideoUi() {
        if (mMultiVideoPlayer != null) {
            mMultiVideoPlayer.onPause();
        }
    }

    /** Called by ComponentListFragment; nothing here needs the fragment. */
    public void setmComponentListFragment(ComponentListFragment componentListFragment) {
    }

    /** Called by ComponentListFragment; nothing here needs its root view. */
    public void setRootView(View rootView) {
    }

    public void dispose() {
        stopWindows();
        componentItems.clear();
        removeAllViews();
    }
}
