package com.ixnevex.newsmodule.adaptor.video.live;

import android.view.View;

import com.ixnevex.newsmodule.R;

/**
 * The extra-style area of a live row: the ViewStubs of the channel cell (catalog style 1) and of
 * the channel row (style 2), and their holders once inflated.
 */
public class LiveNewsExtraStyleHolder {

    public View extraLiveStyle1Layout;
    public View extraLiveStyle2Layout;
    public LiveNewsExtraStyle1LayoutHolder extraStyle1LayoutHolder;
    public LiveNewsExtraStyle2LayoutHolder extraStyle2LayoutHolder;

    public LiveNewsExtraStyleHolder(View extraLiveStyle) {
        extraLiveStyle1Layout = extraLiveStyle.findViewById(R.id.extraLiveStyle1Layout);
        extraLiveStyle2Layout = extraLiveStyle.findViewById(R.id.extraLiveStyle2Layout);
    }

    /** after extraLiveStyle1Layout was inflated */
    public void initExtraStyle1LayoutHolder() {
        extraStyle1LayoutHolder = new LiveNewsExtraStyle1LayoutHolder(extraLiveStyle1Layout);
    }

    /** after extraLiveStyle2Layout was inflated */
    public void initExtraStyle2LayoutHolder() {
        extraStyle2LayoutHolder = new LiveNewsExtraStyle2LayoutHolder(extraLiveStyle2Layout);
    }
}
