package com.ixnevex.newsmodule.view;

import android.content.Context;

import com.ixnevex.assembly.pbl.view.AbsXListSeondHeader;
import com.ixnevex.model.news.CatalogItem;

/**
 * The list header of a catalog with a location (its LBS item). So far it only holds the catalog
 * and the owner's tag: choosing the place comes with issue 4.
 */
public class LocationChooseHeader extends AbsXListSeondHeader {
    public CatalogItem catalogItem;
    public String tag;

    public LocationChooseHeader(Context context) {
        super(context);
    }
}
