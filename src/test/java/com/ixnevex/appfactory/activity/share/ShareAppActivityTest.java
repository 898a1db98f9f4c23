/*
 * Drives the share screen the way a user reaches it: a click on the fifth row of the home screen's
 * user-centre list produces the start intent, and ShareAppActivity is built from that intent
 * against a content server started before and stopped after each test. The test waits for the QR
 * image to load, opens the title bar's share popup, checks the grid's entries against the share
 * data, then taps the first entry and inspects the chooser intent that wraps the ACTION_SEND
 * carrying the app address.
 */
package com.ixnevex.appfactory.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ListView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ShareAppActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheQrCodeAndSharesTheAppAddressThroughActionSend() throws Exception {
        // opened from the home's user centre, with the server config's QR image and address
        HomeActivity home = Home.start();
        ListView rows = (ListView) home.findViewById(R.id.user_center_list);
        // Position 4 is the fifth row; the intent it starts is captured below instead of being
        // launched.
        rows.performItemClick(rows, 4, 4);
        Intent start = shadowOf(home).getNextStartedActivity();
        final ShareAppActivity activity = Robolectric.buildActivity(ShareAppActivity.class, start).setup().get();
        // Continues only once the image view holds a BitmapDrawable, which means the QR image has
        // been loaded.
        TestServer.idleUntil(() -> activity.ass_image.getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.base_titlebar_more_container).performClick();
        assertTrue(activity.sharePopGridWindow.isShowing());
        GridView grid = (GridView) activity.sharePopGridWindow.getContentView();
        // The grid shows exactly the base share entries, and the comment entry is not one of them.
        assertEquals(activity.shareGridDataUtil.BaseShareGridData.size(), grid.getCount());
        assertFalse(activity.shareGridDataUtil.BaseShareGridData.contains(activity.shareGridDataUtil.Comment));

        grid.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the ACTION_SEND intent itself sits in its EXTRA_INTENT
        // extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://example.com/app"));
    }
}
