/*
 * Tests the feedback screen against a content server started for each test. `stored` is the seed's
 * feedback array, checked for what the server received. openWithTypes waits until loading ends and
 * the spinner holds three types. expectToast waits until the latest toast shows the given string.
 * The tests cover a sent feedback, a submit with no type, whitespace-only text and a stopped
 * server.
 */
package com.ixnevex.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ixnevex.appfactory.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SuggesstionActivityTest {

    private ContentServer server;
    private JSONArray stored;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        stored = server.seed.getJSONArray("feedback");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private SuggesstionActivity openWithTypes() throws Exception {
        final SuggesstionActivity activity = Robolectric.setupActivity(SuggesstionActivity.class);
        // Both conditions matter: the loading view can hide before the spinner is filled.
        TestServer.idleUntil(() -> activity.mLoadingView.getVisibility() == View.GONE
                && activity.sugges_spinner.getCount() == 3);
        return activity;
    }

    private void expectToast(final int resId) throws Exception {
        final String text = RuntimeEnvironment.getApplication().getString(resId);
        TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sendsTheTextWithTheChosenType() throws Exception {
        final SuggesstionActivity activity = openWithTypes();
        activity.sugges_spinner.setSelection(1);
        // The selection reaches the activity through a posted listener call, so the test waits for
        // selectedPosition.
        TestServer.idleUntil(() -> activity.selectedPosition == 1);
        activity.suggesstion_edt.setText("Bigger photos please");
        activity.submitbtn.performClick();

        assertTrue(activity.isFinishing());
        expectToast(R.string.tijiaochenggong);
        JSONObject feedback = stored.getJSONObject(0);
        // Spinner position 1 is sent as type_id 2.
        assertEquals(2, feedback.getInt("type_id"));
        assertEquals("Bigger photos please", feedback.getString("content"));
        assertEquals(2, feedback.getInt("source"));
    }

    @Test
    public void submitDoesNothingBeforeATypeIsChosen() throws Exception {
        // An empty type list leaves nothing to choose.
        server.seed.put("feedback_types", new JSONArray());
        final SuggesstionActivity activity = Robolectric.setupActivity(SuggesstionActivity.class);
        TestServer.idleUntil(() -> activity.mLoadingView.getVisibility() == View.GONE);
        activity.suggesstion_edt.setText("Hello");
        activity.submitbtn.performClick();

        assertFalse(activity.isFinishing());
        // The pause gives any stray request time to arrive before checking that nothing was
        // stored.
        Thread.sleep(300);
        assertEquals(0, stored.length());
    }

    @Test
    public void aRefusedFeedbackIsReported() throws Exception {
        final SuggesstionActivity activity = openWithTypes();
        // With types loaded, position 0 is selected without a tap.
        TestServer.idleUntil(() -> activity.selectedPosition == 0);
        // Text of spaces only ends in the failure toast with nothing stored.
        activity.suggesstion_edt.setText("   ");
        activity.submitbtn.performClick();

        expectToast(R.string.tijiaoshibai);
        assertEquals(0, stored.length());
    }

    @Test
    public void typesThatCannotLoadAreReported() throws Exception {
        // The server is stopped before the screen opens, so loading the types fails and the
        // failure toast is shown.
        server.stop();
        final SuggesstionActivity activity = Robolectric.setupActivity(SuggesstionActivity.class);
        TestServer.idleUntil(() -> activity.mLoadingView.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.suggesstion_types_failed), ShadowToast.getTextOfLatestToast());
    }
}
