/*
 * Copies the address, latitude and longitude extras of a chooser result into
 * AppFactoryGlobalConfig. It then walks the fragment's view tree so every LocationChooseHeader can
 * show the new place, and refreshes the fragment when it implements either refreshable-list
 * listener. One shared instance serves every fragment and holds no state of its own.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.newsmodule.activity.LBSChooseActivity;
import com.ixnevex.newsmodule.view.LocationChooseHeader;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * Receives the place chosen for a location catalog (request 10086): keeps it as the app's
 * location, shows it in the fragment's location header and reloads the fragment's list.
 */
public class LBSChooseListener {
    private static final LBSChooseListener instance = new LBSChooseListener();

    public static LBSChooseListener getInstance() {
        return instance;
    }

    public void onActivityResult(Intent data, Fragment fragment) {
        // Without result data nothing changes: the stored location, the header and the list all
        // stay as they were.
        if (data == null) {
            return;
        }
        // getStringExtra gives null for a missing extra, and that null replaces the stored value.
        AppFactoryGlobalConfig.locationAddress = data.getStringExtra(LBSChooseActivity.EXTRA_ADDRESS);
        AppFactoryGlobalConfig.latitude = data.getStringExtra(LBSChooseActivity.EXTRA_LATITUDE);
        AppFactoryGlobalConfig.longitude = data.getStringExtra(LBSChooseActivity.EXTRA_LONGITUDE);
        // getView() is null before the fragment's view exists or after it is gone; showLocation
        // then matches nothing.
        showLocation(fragment.getView());
        // A fragment that is neither kind of list listener keeps its current list.
        if (fragment instanceof XRefreashListView.IXListViewListener) {
            ((XRefreashListView.IXListViewListener) fragment).onRefresh();
        } else if (fragment instanceof XRefreashExpandableListView.IXListViewListener) {
            ((XRefreashExpandableListView.IXListViewListener) fragment).onRefresh();
        }
    }

    private static void showLocation(View view) {
        // The walk is depth-first: a LocationChooseHeader is updated and not searched further,
        // while any other ViewGroup is searched child by child, so several headers all get
        // updated.
        if (view instanceof LocationChooseHeader) {
            ((LocationChooseHeader) view).showLocation();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                showLocation(group.getChildAt(i));
            }
        }
    }
}
