/*
 * Opens the statement screen against a content server started for each test. One test finds the
 * screen's WebView and checks that the loaded HTML holds the seeded statement. The other makes the
 * statement route fail and checks that the progress dialog closes.
 */
package com.ixnevex.appfactory.activity.setting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class DeclareActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Depth-first search returning the first WebView found, or null when the tree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void showsTheServersStatementLineByLine() throws Exception {
        DeclareActivity activity = Robolectric.setupActivity(DeclareActivity.class);
        final ShadowWebView web = shadowOf(findWebView(activity.getWindow().getDecorView()));
        // The wait ends once loadDataWithBaseURL has been called on the WebView.
        TestServer.idleUntil(() -> web.getLastLoadDataWithBaseURL() != null);
        String statement = server.seed.getJSONObject("app_info").getString("statement");
        // Line breaks in the seeded text are expected as <br> tags in the HTML.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(statement.replace("\n", "<br>")));
    }

    @Test
    public void aRefusedStatementClosesTheProgressDialog() throws Exception {
        // This route is overridden before the activity starts, so its first request already fails.
        server.route("api/app/statement", request -> ContentServer.fail("no statement"));
        Robolectric.setupActivity(DeclareActivity.class);
        // Read right after setup, the latest dialog is the one opened while the statement loads.
        final Dialog progress = ShadowDialog.getLatestDialog();
        TestServer.idleUntil(() -> !progress.isShowing());
    }
}
