package com.ixnevex.model.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.newsmodule.fragment.component.ComponentListFragment;
import com.ixnevex.newsmodule.fragment.live.LiveAlbumListFragment;

/**
 * The page that shows a catalog in a tab.
 */
public class AppModuleUtils {
    /** catalog_type of a catalog of components (ComponentListFragment) */
    public static final String CATALOG_TYPE_COMPONENT = "2";
    /** catalog_type of a live album (groups of live channels, LiveAlbumListFragment) */
    public static final String CATALOG_TYPE_LIVE_ALBUM = "3";

    /**
     * A catalog's page gets the arguments "id" (the catalog id) and "catalog" (the catalog). Every
     * catalog_type but the ones above is a news list.
     */
    public static Fragment getViewContentFragment(CatalogItem catalogItem) {
        if (catalogItem == null) {
            return null;
        }
        Fragment fragment;
        if (CATALOG_TYPE_COMPONENT.equals(catalogItem.getCatalog_type())) {
            fragment = new ComponentListFragment();
        } else if (CATALOG_TYPE_LIVE_ALBUM.equals(catalogItem.getCatalog_type())) {
            fragment = new LiveAlbumListFragment();
        } else {
            fragment = new BaseNewsListFragment();
        }
        Bundle args = new Bundle();
        args.putString("id", catalogItem.getCatid());
        args.putParcelable("catalog", catalogItem);
        fragment.setArguments(args);
        return fragment;
    }
}
