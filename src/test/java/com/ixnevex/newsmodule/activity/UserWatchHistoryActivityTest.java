/*
 * Tests the watch history screen, which reads locally stored video play records and groups them by
 * day in an expandable list. Records are written through CollectionUtils.addReadNewsItem with a
 * VideoPlayHistory, given as a position and a time. open() waits until either an adapter is set or
 * the empty tip shows. Other cases cover opening an entry, the empty tip leaving after a resume,
 * and a load that finishes after the screen is destroyed.
 */
package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.VideoPlayHistory;
import com.ixnevex.newsmodule.utils.CollectionUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserWatchHistoryActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static UserWatchHistoryActivity.UserWatchHistoryFragment open() throws Exception {
        UserWatchHistoryActivity activity = Robolectric.buildActivity(UserWatchHistoryActivity.class).setup().get();
        final UserWatchHistoryActivity.UserWatchHistoryFragment fragment = (UserWatchHistoryActivity.UserWatchHistoryFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.watchHistoryFragment);
        // Waits for either outcome, so the same helper serves both the filled and the empty case.
        TestServer.idleUntil(() -> fragment.watchHistoryList.getExpandableListAdapter() != null
                || fragment.emptyTips.getVisibility() == View.VISIBLE);
        return fragment;
    }

    @Test
    public void twoWatchedVideosShowUnderTodayAndOpen() throws Exception {
        // Both records share one time, so both fall under the single "today" group.
        long now = System.currentTimeMillis();
        for (int id = 1036; id <= 1037; id++) {
            ArticleItem video = ArticleItem.parse(new JSONObject().put("id", id).put("type", 5)
                    .put("title", "video " + id).put("cid", 103));
            CollectionUtils.addReadNewsItem(RuntimeEnvironment.getApplication(), video,
                    new VideoPlayHistory(id == 1036 ? 65 : 0, now));
        }
        UserWatchHistoryActivity.UserWatchHistoryFragment fragment = open();
        ExpandableListAdapter days = fragment.watchHistoryList.getExpandableListAdapter();
        assertEquals(1, days.getGroupCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.date_today), days.getGroup(0));
        assertEquals(2, days.getChildrenCount(0));
        // newest first: 1037 was watched to the end, 1036 to 01:05
        View newest = days.getChildView(0, 0, false, null, fragment.watchHistoryList);
        View older = days.getChildView(0, 1, true, null, fragment.watchHistoryList);
        assertEquals("video 1037", ((TextView) newest.findViewById(R.id.newsTitile)).getText().toString());
        assertEquals(fragment.getString(R.string.watch_complete),
                ((TextView) newest.findViewById(R.id.newsDescription)).getText().toString());
        assertEquals(fragment.getString(R.string.watchto) + "\t\t01:05",
                ((TextView) older.findViewById(R.id.newsDescription)).getText().toString());

        // Flat position 2 in the expanded list: the day header is 0, 1037 is 1 and 1036 is 2, so
        // the started intent should carry article 1036.
        fragment.watchHistoryList.performItemClick(older, 2, 0);
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(1036, ((ArticleItem) opened.getParcelableExtra("data")).getId());
    }

    @Test
    public void nothingWatchedShowsTheEmptyTip() throws Exception {
        UserWatchHistoryActivity.UserWatchHistoryFragment fragment = open();
        assertEquals(View.VISIBLE, fragment.emptyTips.getVisibility());
    }

    @Test
    public void theEmptyTipGoesOnceSomethingIsWatched() throws Exception {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<UserWatchHistoryActivity> controller = Robolectric.buildActivity(UserWatchHistoryActivity.class).setup();
        UserWatchHistoryActivity.UserWatchHistoryFragment fragment = (UserWatchHistoryActivity.UserWatchHistoryFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.watchHistoryFragment);
        TestServer.idleUntil(() -> fragment.emptyTips.getVisibility() == View.VISIBLE);
        ArticleItem video = ArticleItem.parse(new JSONObject().put("id", 1036).put("type", 5).put("title", "video 1036"));
        CollectionUtils.addReadNewsItem(RuntimeEnvironment.getApplication(), video, new VideoPlayHistory(0, System.currentTimeMillis()));
        // The record is added after the first load, so only the reload that the resume starts can
        // pick it up and hide the tip.
        controller.pause().resume();
        TestServer.idleUntil(() -> fragment.watchHistoryList.getExpandableListAdapter() != null);
        assertEquals(View.GONE, fragment.emptyTips.getVisibility());
    }

    @Test
    public void leavingWhileTheHistoryLoadsEndsQuietly() throws Exception {
        List<Runnable> loads = new ArrayList<Runnable>();
        // AsyncTask work is captured in the list instead of run, so the history load stays
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<UserWatchHistoryActivity> controller = Robolectric.buildActivity(UserWatchHistoryActivity.class).setup();
        UserWatchHistoryActivity.UserWatchHistoryFragment fragment = (UserWatchHistoryActivity.UserWatchHistoryFragment)
                controller.get().getSupportFragmentManager().findFragmentById(R.id.watchHistoryFragment);
        // After destroy, getActivity() returning null shows the fragment is detached before its
        // load runs.
        controller.pause().stop().destroy();
        assertNull(fragment.getActivity());
        // the load started by the resume runs only now, after the screen is gone
        loads.get(0).run();
        // Idling delivers the load's result to the main thread, and the test passes as long as
        // that delivery throws nothing.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
