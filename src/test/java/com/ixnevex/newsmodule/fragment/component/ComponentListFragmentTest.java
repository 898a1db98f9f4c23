/*
 * Checks the component catalog's tab: its components, the article list of the tab chosen in its
 * tab strip, paging and refresh of that list, a tab component with no elements, and that a refresh
 * leaves no extra theme receivers. show opens home tab 3 and waits until the component container
 * exists and no load runs. The tab strip picks its first tab 20 ms after a load, so tests advance
 * the main looper by that much before waiting on the list. listed reads the count of group 0 in
 * the bottom chooser's adapter.
 */
package com.ixnevex.newsmodule.fragment.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.ixnevex.newsmodule.activity.NewsDetailActivity;
import com.ixnevex.newsmodule.adaptor.component.BaseViewHolder;
import com.ixnevex.newsmodule.adaptor.component.ComponentBaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

/** The component catalog's tab: its components over the articles of the tab chosen in its tab strip. */
@RunWith(RobolectricTestRunner.class)
public class ComponentListFragmentTest {
    private ContentServer server;
    private FragmentActivity activity;
    private ComponentListFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    /** The component catalog's tab as the home shows it, once loaded. */
    private void show() throws Exception {
        activity = Home.start();
        fragment = (ComponentListFragment) Home.tab(activity, 3);
        TestServer.idleUntil(() -> fragment.componetContainer != null && !fragment.isLoading);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int listed() {
        // Group 0 of the chooser's expandable adapter holds the chosen tab's articles.
        return fragment.bottomComponentChooseUtils.chooseListAdaptor.getChildrenCount(0);
    }

    /** the registered receivers that {@code declaring} declares */
    private static long receivers(Class<?> declaring) {
        // Counts registered receivers whose class is declared inside the given class, which
        // matches receivers that its inner or anonymous classes register.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver().getClass().getEnclosingClass() == declaring).count();
    }

    @Test
    public void showsComponentsAndPagesTheChosenTab() throws Exception {
        show();
        // banner, palace grid, slice line, tab strip
        assertEquals(4, fragment.componetContainer.getChildCount());
        // the tab strip chooses its first tab 20 ms after the load
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The first tab is catalog 211, with a first page of 15 articles; loading more adds 5, for
        // 20.
        TestServer.idleUntil(() -> listed() == 15);
        assertEquals("211", fragment.bottomComponentChooseUtils.catalogItem.getCatid());
        fragment.onLoadMore();
        TestServer.idleUntil(() -> listed() == 20);

        GridView tabs = (GridView) fragment.componetContainer.getChildAt(3);
        // Choosing tab 1 switches the list to catalog 212 and its 3 articles.
        tabs.performItemClick(tabs.getChildAt(1), 1, 0);
        TestServer.idleUntil(() -> listed() == 3);
        assertEquals("212", fragment.bottomComponentChooseUtils.catalogItem.getCatid());

        // pull to refresh: the components again, and their first tab
        fragment.onRefresh();
        // A refresh reloads the components, and the tab strip again picks its first tab after 20
        // ms, returning to catalog 211's 15 articles.
        TestServer.idleUntil(() -> !fragment.isLoading);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        TestServer.idleUntil(() -> listed() == 15);
        assertEquals("211", fragment.bottomComponentChooseUtils.catalogItem.getCatid());

        // a palace grid entry opens as a news item
        GridView grid = (GridView) fragment.componetContainer.getChildAt(1);
        // The palace grid is child 1 of the container.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(NewsDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTabComponentWithoutElementsChoosesNothing() throws Exception {
        // Replaces catalog 201's components with one widget 12 that has an empty element list.
        server.seed.getJSONObject("components").put("201", new JSONArray().put(new JSONObject().put("widget", 12).put("element", new JSONArray())));
        show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // That lone component becomes child 0, a GridView, but with no elements no tab is chosen,
        // so catalogItem stays null.
        assertTrue(fragment.componetContainer.getChildAt(0) instanceof GridView);
        assertNull(fragment.bottomComponentChooseUtils.catalogItem);
    }

    @Test
    public void aRefreshLeavesNoThemeReceiversOfTheComponentsItReplaced() throws Exception {
        show();
        long holders = receivers(BaseViewHolder.class);
        long adapters = receivers(ComponentBaseAdapter.class);
        // Both classes must have registered at least one receiver, or the equality checks below
        // would prove nothing.
        assertTrue(holders > 0 && adapters > 0);
        fragment.onRefresh();
        TestServer.idleUntil(() -> !fragment.isLoading);
        assertEquals(holders, receivers(BaseViewHolder.class));
        // The counts must match after the refresh, so the receivers of the replaced components are
        // unregistered as the new ones register.
        assertEquals(adapters, receivers(ComponentBaseAdapter.class));
    }
}
