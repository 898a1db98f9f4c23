/*
 * Holds the three views of a live album group's title row, looked up once so an adaptor can fill
 * them on each bind.
 */
package com.ixnevex.newsmodule.adaptor.album.live;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

/**
 * A live album group's title row (layout aappfactory_album_grouptitle).
 */
public class LiveAlbumGroupViewHolder {

    public View parentDivider;
    public TextView albumGroupTitle;
    public View guideMarkBG;

    /**
     * An id missing from the given view leaves its field null.
     */
    public LiveAlbumGroupViewHolder(View view) {
        parentDivider = view.findViewById(R.id.parentDivider);
        albumGroupTitle = (TextView) view.findViewById(R.id.albumGroupTitle);
        guideMarkBG = view.findViewById(R.id.guideMarkBG);
    }
}
