package com.ixnevex.model.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

/**
 * The page that shows a catalog in a tab.
 */
public class AppModuleUtils {

    /**
     * A catalog's page gets the arguments "id" (the catalog id) and "catalog" (the catalog). So
     * far every catalog is a news list; a page for another kind of catalog is a case here.
     */
    public static Fragment getViewContentFragment(CatalogItem catalogItem) {
        if (catalogItem == null) {
            return null;
        }
        Fragment fragment = new BaseNewsListFragment();
        Bundle args = new Bundle();
        args.putString("id", catalogItem.getCatid());
        args.putParcelable("catalog", catalogItem);
        fragment.setArguments(args);
        return fragment;
    }
}
