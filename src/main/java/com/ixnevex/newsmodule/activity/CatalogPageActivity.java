package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;

/**
 * A catalog (extra "catalog") as a page of its own, under a back bar titled with its name: the
 * page AppModuleUtils gives it in a tab.
 */
public class CatalogPageActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
        if (catalogItem != null) {
            setTitle(catalogItem.getCatname());
        }
        Fragment fragment = AppModuleUtils.getViewContentFragment(catalogItem);
        if (savedInstanceState == null && fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.catalog_page_container, fragment).commit();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_catalog_page;
    }
}
