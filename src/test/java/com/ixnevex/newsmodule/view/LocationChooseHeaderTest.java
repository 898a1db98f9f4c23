/*
 * Robolectric test for the location catalog's list header. It opens the home's seventh tab and
 * finds the LocationChooseHeader among the list rows. A click on it opens the place chooser for a
 * result, and the test picks a place there. It then cuts the seed's article list and passes the
 * chooser's result back to the home. The header must show the new place, and the list must reload
 * to the shorter count.
 */
package com.ixnevex.newsmodule.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.LBSChooseActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

/** The location catalog: its header, the place chooser (request 10086) and the reload. */
@RunWith(RobolectricTestRunner.class)
public class LocationChooseHeaderTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Cleared before and after the test, so a place chosen here doesn't carry over into
        // another test.
        AppFactoryGlobalConfig.locationAddress = null;
    }

    @After
    public void tearDown() {
        server.stop();
        AppFactoryGlobalConfig.locationAddress = null;
    }

    @Test
    public void aChosenPlaceShowsAndReloadsTheList() throws Exception {
        FragmentActivity activity = Home.start();
        // Tab 6 is the seventh tab, the location catalog.
        final ListView list = (ListView) Home.tab(activity, 6).getView().findViewById(R.id.mCatalogContentItemListView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() > 5);
        LocationChooseHeader header = null;
        // Builds each row's view in turn until one is the LocationChooseHeader.
        for (int i = 0; header == null; i++) {
            View child = list.getAdapter().getView(i, null, list);
            header = child instanceof LocationChooseHeader ? (LocationChooseHeader) child : null;
        }
        TextView place = (TextView) header.findViewById(R.id.lbsLocationText);
        assertEquals("当前位置：市中心", place.getText().toString());

        header.performClick();
        // The header starts the chooser for a result; the same request is passed back further
        // down.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        LBSChooseActivity chooser = Robolectric.buildActivity(LBSChooseActivity.class, request).setup().get();
        ListView places = (ListView) shadowOf(chooser).getContentView();
        // Picks the second place, which the chooser returns with RESULT_OK.
        places.performItemClick(places.getChildAt(1), 1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // the list reloads: the server now has two articles for the place
        JSONArray articles = server.seed.getJSONObject("articles").getJSONArray("204");
        // Removing indexes 4, 3 and 2 in that order keeps each index valid, since a later removal
        // never shifts an earlier one; three articles go.
        articles.remove(4);
        articles.remove(3);
        articles.remove(2);
        final int before = list.getAdapter().getCount();
        // Passing the chooser's result back to the home updates the header and reloads the list,
        // which ends three rows shorter than before.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals("当前位置：西城区", place.getText().toString());
        TestServer.idleUntil(() -> list.getAdapter().getCount() == before - 3);
    }
}
