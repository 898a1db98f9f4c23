/*
 * Checks live album catalogs: style 1 shows each group's channels as a grid, style 2 shows channel
 * rows, and a style beyond 2 shows news rows. showTab opens home tab 4 (catalog 202), while
 * showChannelRows builds the page for catalog 205 in a bare activity; both wait in loaded until
 * the loading view is gone. The touch helpers drag, frames and count drive the refreshable list
 * directly. They swap its listener for counters, so pulls are counted and start no loads.
 */
package com.ixnevex.newsmodule.fragment.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnevex.assembly.pbl.view.XListViewHeader;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.assembly.widget.EmbedGridView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.album.live.LiveAlbumNewsListAdaprer;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsExtraStyle2LayoutHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

/** The live album catalogs: a channel grid a group (style 1), channel rows (style 2). */
@RunWith(RobolectricTestRunner.class)
public class LiveAlbumListFragmentTest {
    private ContentServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The live album tab (catalog 202, style 1) as the home shows it. */
    private LiveAlbumListFragment showTab() throws Exception {
        activity = Home.start();
        return loaded((LiveAlbumListFragment) Home.tab(activity, 4));
    }

    /** A live album catalog that no tab shows (205, style 2), as the app builds its page. */
    private LiveAlbumListFragment showChannelRows() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Entry 4 of the seed's page catalogs is catalog 205, which no home tab shows.
        CatalogItem catalog = CatalogItem.parse(server.seed.getJSONArray("pageCatalogs").getJSONObject(4));
        LiveAlbumListFragment fragment = (LiveAlbumListFragment) AppModuleUtils.getViewContentFragment(catalog);
        // commitNow attaches the fragment synchronously, so its view exists before loaded starts
        // waiting.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return loaded(fragment);
    }

    private static LiveAlbumListFragment loaded(final LiveAlbumListFragment fragment) throws Exception {
        TestServer.idleUntil(() -> fragment.mLoadingView != null && fragment.mLoadingView.getVisibility() == View.GONE);
        return fragment;
    }

    private static LiveAlbumNewsListAdaprer adaptor(LiveAlbumListFragment fragment) {
        // The expandable list's adapter is the live album adapter.
        return (LiveAlbumNewsListAdaprer) fragment.mCatalogContentItemListView.getExpandableListAdapter();
    }

    @Test
    public void groupsShowTheirChannelsAsGridsAndAnEmptyGroupShowsNothing() throws Exception {
        LiveAlbumListFragment fragment = showTab();
        LiveAlbumNewsListAdaprer adaptor = adaptor(fragment);
        assertEquals(3, adaptor.getGroupCount());
        View title = adaptor.getGroupView(0, true, null, fragment.mCatalogContentItemListView);
        assertEquals("央视频道", ((TextView) title.findViewById(R.id.albumGroupTitle)).getText().toString());
        // Child 0 of a group is a single grid that holds all of the group's channels.
        GridView grid = (GridView) adaptor.getChildView(0, 0, true, null, fragment.mCatalogContentItemListView);
        assertEquals(3, grid.getAdapter().getCount());
        // Tapping cell 2 opens its channel with the ArticleItem in the "data" extra.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("体育频道", ((ArticleItem) opened.getParcelableExtra("data")).getTitle());

        // the empty group: no title, one grid row without cells
        assertNull(adaptor.getGroupView(1, true, null, fragment.mCatalogContentItemListView).findViewById(R.id.albumGroupTitle));
        assertNull(adaptor.getChild(1, 0));
        GridView empty = (GridView) adaptor.getChildView(1, 0, true, null, fragment.mCatalogContentItemListView);
        assertEquals(0, empty.getAdapter().getCount());
        assertEquals(0, empty.getPaddingTop());
    }

    /** Touches the list: down at fromY, one move to toY (none for a tap), up there. */
    private static void drag(XRefreashExpandableListView list, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // Equal Y values make a tap with no move event.
        int[] actions = fromY == toY ? new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}
                : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int action : actions) {
            // Every event shares time t and x 10. The down event is at fromY and the others are at
            // toY.
            MotionEvent event = MotionEvent.obtain(t, t, action, 10, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0);
            list.onTouchEvent(event);
            // Returns the event to MotionEvent's pool once the list has handled it.
            event.recycle();
        }
    }

    /** Plays the list's scroll-back frame by frame, as drawing it would. */
    private static void frames(XRefreashExpandableListView list) {
        // Twenty 20 ms steps give the scroller 400 ms to settle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // computeScroll advances the header's scroll-back, which normally runs during drawing.
            list.computeScroll();
        }
    }

    /** Counts the list's refresh and load-more calls instead of loading. */
    private static int[] count(XRefreashExpandableListView list) {
        // calls[0] counts refreshes and calls[1] counts load-mores.
        final int[] calls = new int[2];
        list.setXListViewListener(new XRefreashExpandableListView.IXListViewListener() {
            public void onRefresh() {
                calls[0]++;
            }

            public void onLoadMore() {
                calls[1]++;
            }
        });
        return calls;
    }

    @Test
    public void aTapDuringARefreshStillLetsTheHeaderFoldBack() throws Exception {
        XRefreashExpandableListView list = showTab().mCatalogContentItemListView;
        int[] calls = count(list);
        XListViewHeader header = (XListViewHeader) list.getChildAt(0);
        // Pulling down 390 px past the release point starts one refresh and keeps the header open.
        drag(list, 10, 400);
        frames(list);
        assertEquals(1, calls[0]);
        assertTrue(header.getVisiableHeight() > 0);
        // A tap during the refresh, then stopRefresh; the header must still scroll back to zero
        // height.
        drag(list, 10, 10);
        list.stopRefresh();
        frames(list);
        assertEquals(0, header.getVisiableHeight());
    }

    @Test
    public void pagesTheGroupsAndRefreshes() throws Exception {
        JSONArray groups = server.seed.getJSONObject("liveAlbums").getJSONArray("202");
        // Adds 22 groups to catalog 202's seed for 25 in all: a page of 20, then 5 more.
        for (int i = 0; i < 22; i++) {
            groups.put(new JSONObject().put("title", "频道组 " + i).put("ids", new JSONArray().put(2201)));
        }
        final LiveAlbumListFragment fragment = showTab();
        assertEquals(20, adaptor(fragment).getGroupCount());
        fragment.onLoadMore();
        TestServer.idleUntil(() -> adaptor(fragment).getGroupCount() == 25);
        fragment.onRefresh();
        // A refresh goes back to the first page of 20 groups.
        TestServer.idleUntil(() -> adaptor(fragment).getGroupCount() == 20);

        // pulled up twice, the second time while the first load-more runs: the list asks once
        XRefreashExpandableListView list = fragment.mCatalogContentItemListView;
        int[] calls = count(list);
        list.setSelection(list.getCount() - 1);
        // Lets the list lay out at its last item, so the pulls below start at the bottom.
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 300, 100);
        drag(list, 300, 100);
        // The second pull comes while the first load-more is still pending, since the counter
        // never finishes it; only one call may reach the listener.
        assertEquals(1, calls[1]);
    }

    @Test
    public void theListAttachedAgainFollowsTheThemeAndDetachesCleanly() throws Exception {
        XRefreashExpandableListView list = showTab().mCatalogContentItemListView;
        ViewGroup parent = (ViewGroup) list.getParent();
        parent.removeView(list);
        parent.addView(list);
        // The theme flag is static and shared by tests, so the finally block sets it back to day.
        NightModelUtils.isDay = false;
        try {
            activity.sendBroadcast(new Intent(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM));
            // The theme broadcast is delivered on the main looper; the re-attached list must
            // switch to the night background.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(NightModeManager.item_night_bg, ((ColorDrawable) list.getBackground()).getColor());
        } finally {
            NightModelUtils.isDay = true;
        }
        // Detaching the list at the end must not throw.
        parent.removeView(list);
    }

    private static int gridReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Counts receivers whose class is declared inside EmbedGridView.
            n += w.broadcastReceiver.getClass().getEnclosingClass() == EmbedGridView.class ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aChannelGridNeverShownHoldsNoReceiver() throws Exception {
        LiveAlbumListFragment fragment = showTab();
        int receivers = gridReceivers();
        // The child grid is built but never attached, so the receiver count must not grow.
        adaptor(fragment).getChildView(0, 0, true, null, fragment.mCatalogContentItemListView);
        assertEquals(receivers, gridReceivers());
    }

    @Test
    public void channelRowsOpenTheirChannel() throws Exception {
        LiveAlbumListFragment fragment = showChannelRows();
        // In style 2, child 1 of group 0 is a channel row held by LiveNewsExtraStyle2LayoutHolder.
        View row = adaptor(fragment).getChildView(0, 1, false, null, fragment.mCatalogContentItemListView);
        assertTrue(row.getTag() instanceof LiveNewsExtraStyle2LayoutHolder);
        assertEquals("电视二台", ((TextView) row.findViewById(R.id.channelName)).getText().toString());
        // Calls the click handler directly; it opens the row's channel with its ArticleItem.
        fragment.onChildClick(fragment.mCatalogContentItemListView, row, 0, 1, 0);
        assertEquals("电视二台", ((ArticleItem) shadowOf(activity).getNextStartedActivity().getParcelableExtra("data")).getTitle());
    }

    @Test
    public void aCatalogStyleBeyondTwoShowsItsChannelsAsNewsRows() throws Exception {
        // Catalog style 3 makes the same channel bind as a news row, with its name in the news
        // title view.
        server.seed.getJSONArray("pageCatalogs").getJSONObject(4).put("catalogStyle", 3);
        LiveAlbumListFragment fragment = showChannelRows();
        View row = adaptor(fragment).getChildView(0, 1, false, null, fragment.mCatalogContentItemListView);
        assertEquals("电视二台", ((TextView) row.findViewById(R.id.newsTitile)).getText().toString());
    }
}
