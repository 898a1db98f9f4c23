/*
 * Looks up a live row's three areas once. The extra-style and CMS-field holders are built right
 * away, but the default-style holder is built only when initDefaultStyleHolder is called. The two
 * hide methods set every direct child of an area to GONE, and the caller then shows only the style
 * it needs.
 */
package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * A row of layout aappfactory_itemliststyle_live_collection: its three style areas, the extra
 * styles (extraLiveStyle), the default live row (defaultLiveStyle, holding the ViewStub
 * baseLiveStyleLayout) and the CMS custom-field area.
 */
public class LiveNewsViewHolder {

    public View extraLiveStyle;
    public View defaultLiveStyle;
    public View baseLiveStyleLayout;
    public LiveNewsExtraStyleHolder extraStyleHolder;
    public LiveNewsDefaultStyleHolder defaultStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public LiveNewsViewHolder(View convertView) {
        extraLiveStyle = convertView.findViewById(R.id.extraLiveStyle);
        defaultLiveStyle = convertView.findViewById(R.id.defaultLiveStyle);
        baseLiveStyleLayout = convertView.findViewById(R.id.baseLiveStyleLayout);
        extraStyleHolder = new LiveNewsExtraStyleHolder(extraLiveStyle);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(convertView);
    }

    /** after baseLiveStyleLayout was inflated */
    public void initDefaultStyleHolder() {
        defaultStyleHolder = new LiveNewsDefaultStyleHolder(baseLiveStyleLayout);
    }

    public void hideExtraStleAllChildView() {
        hideChildren(extraLiveStyle);
    }

    public void hideDefaultStyleAllChildView() {
        hideChildren(defaultLiveStyle);
    }

    /**
     * Only direct children are hidden; the area keeps its own visibility. The area must be a
     * ViewGroup, or the cast throws ClassCastException.
     */
    private static void hideChildren(View parent) {
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setVisibility(View.GONE);
        }
    }
}
