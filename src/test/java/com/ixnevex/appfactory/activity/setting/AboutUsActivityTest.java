/*
 * Opens the about screen against a content server started before each test and stopped after it.
 * It checks that the introduction text becomes the slogan seeded on that server and that the
 * version label reads V1.0.
 */
package com.ixnevex.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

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
    public void showsTheVersionAndTheServersSlogan() throws Exception {
        final AboutUsActivity activity = Robolectric.setupActivity(AboutUsActivity.class);
        final String slogan = server.seed.getJSONObject("app_info").getString("slogan");
        // The slogan arrives asynchronously, so the test waits for it; it is read from the seed so
        // the test follows whatever was seeded.
        TestServer.idleUntil(() -> slogan.equals(activity.appIntroduce.getText().toString()));
        assertEquals("V1.0", activity.app_version.getText().toString());
    }
}
