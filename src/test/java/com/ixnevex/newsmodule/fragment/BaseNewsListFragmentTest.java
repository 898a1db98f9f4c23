/*
 * Checks a catalog's news list on the home tabs: the first page, loading more through the footer,
 * pull to refresh, and a failed first load with tap to retry. showTab waits until the fragment's
 * view exists and no load is running before any test reads its adapter. The footer helper takes
 * the list's last position, which must be the load-more footer.
 */
package com.ixnevex.newsmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.ixnevex.assembly.pbl.view.XListViewFooter;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

/** A catalog's news list, as the home's tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class BaseNewsListFragmentTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BaseNewsListFragment showTab(int tab) throws Exception {
        final BaseNewsListFragment fragment = (BaseNewsListFragment) Home.tab(Home.start(), tab);
        // mLoadingView is set only once the fragment's view is built. Checking it as well as
        // isLoading keeps the wait from passing before the view exists.
        TestServer.idleUntil(() -> fragment.mLoadingView != null && !fragment.isLoading);
        return fragment;
    }

    /** The load-more footer: the list's last position. */
    private static View footer(ListView list) {
        // For a header-wrapped list, the last position is the footer view itself, which getView
        // returns as it is.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(footer instanceof XListViewFooter);
        return footer;
    }

    @Test
    public void pagesThroughTheCatalogAndRefreshes() throws Exception {
        final BaseNewsListFragment fragment = showTab(0);
        // Catalog 0's first page holds 15 articles.
        assertEquals(15, fragment.adaptor.getCount());
        ListView list = fragment.mCatalogContentItemListView;
        footer(list).performClick();
        TestServer.idleUntil(() -> !fragment.isLoading);
        // The second page adds 3 articles; once the last page has loaded, the footer loses its
        // click listener.
        assertEquals(18, fragment.adaptor.getCount());
        // the server said no more pages: the footer no longer loads
        assertFalse(footer(list).hasOnClickListeners());

        // A refresh reloads only the first page, dropping the extra 3, and re-enables the footer.
        fragment.onRefresh();
        TestServer.idleUntil(() -> !fragment.isLoading);
        assertEquals(15, fragment.adaptor.getCount());
        assertTrue(footer(list).hasOnClickListeners());
    }

    @Test
    public void failedLoadShowsEmptyViewAndTapRetries() throws Exception {
        // Takes catalog 102's articles out of the seed, so the tab's first load fails. The array
        // is kept so it can be put back later.
        JSONArray articles = (JSONArray) server.seed.getJSONObject("articles").remove("102");
        final BaseNewsListFragment fragment = showTab(1);
        assertEquals(View.VISIBLE, fragment.mEmptyContent.getVisibility());
        assertEquals(0, fragment.adaptor.getCount());

        server.seed.getJSONObject("articles").put("102", articles);
        fragment.mEmptyContent.performClick();
        // The retry shows the loading view at once, before the looper runs the request.
        assertEquals(View.VISIBLE, fragment.mLoadingView.getVisibility());
        TestServer.idleUntil(() -> !fragment.isLoading);
        assertEquals(View.GONE, fragment.mEmptyContent.getVisibility());
        assertEquals(15, fragment.adaptor.getCount());
    }
}
