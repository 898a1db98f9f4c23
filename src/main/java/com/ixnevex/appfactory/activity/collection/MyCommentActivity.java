/*
 * Gives the base back-button activity its layout through getLayoutResID and sets the title once
 * super.onCreate has run.
 */
package com.ixnevex.appfactory.activity.collection;

import android.os.Bundle;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;

/** My comments (signed in): hosts UserCommentListFragment. */
public class MyCommentActivity extends BaseBackActivity4NoDetail {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_mycomment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after the base setup.
        setTitle(R.string.mycomment_title);
    }
}
