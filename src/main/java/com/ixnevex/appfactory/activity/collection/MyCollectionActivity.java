/*
 * Gives the base back-button activity its layout through getLayoutResID and sets the screen's
 * title once super.onCreate has run.
 */
package com.ixnevex.appfactory.activity.collection;

import android.os.Bundle;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;

/** My collection: hosts CollectionListFragment, which reads the extra "slideEdit" (default true). */
public class MyCollectionActivity extends BaseBackActivity4NoDetail {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_mycollection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, so the base activity's own setup comes first.
        setTitle(R.string.collection);
    }
}
