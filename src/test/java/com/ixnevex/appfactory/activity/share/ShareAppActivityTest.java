package com.ixnevex.appfactory.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;

import com.ixnevex.appfactory.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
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
        Intent start = new Intent()
                .putExtra("share_qrcode", server.url() + "api/app/qrcode.png")
                .putExtra("share_url", "http://example.com/app");
        final ShareAppActivity activity = Robolectric.buildActivity(ShareAppActivity.class, start).setup().get();
        TestServer.idleUntil(() -> activity.ass_image.getDrawable() instanceof BitmapDrawable);

        activity.findViewById(R.id.base_titlebar_more_container).performClick();
        assertTrue(activity.sharePopGridWindow.isShowing());
        GridView grid = (GridView) activity.sharePopGridWindow.getContentView();
        assertEquals(activity.shareGridDataUtil.BaseShareGridData.size(), grid.getCount());
        assertFalse(activity.shareGridDataUtil.BaseShareGridData.contains(activity.shareGridDataUtil.Comment));

        grid.performItemClick(null, 0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://example.com/app"));
    }
}
