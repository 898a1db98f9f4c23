package com.ixnevex.newsmodule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.ixnevex.assembly.pbl.view.XListViewFooter;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;
import testsupport.TestServer;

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

    private BaseNewsListFragment showCatalog(String catid) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid(catid);
        catalog.setCatname("要闻");
        final BaseNewsListFragment fragment = (BaseNewsListFragment) AppModuleUtils.getViewContentFragment(catalog);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.idleUntil(() -> !fragment.isLoading);
        return fragment;
    }

    /** The load-more footer: the list's last position. */
    private static View footer(ListView list) {
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(footer instanceof XListViewFooter);
        return footer;
    }

    @Test
    public void pagesThroughTheCatalogAndRefreshes() throws Exception {
        final BaseNewsListFragment fragment = showCatalog("101");
        assertEquals(15, fragment.adaptor.getCount());
        assertTrue(footer(fragment.mCatalogContentItemListView).hasOnClickListeners());
        // a video row gets the wide-image holder, an article the default one
        ListView list = fragment.mCatalogContentItemListView;
        assertTrue(fragment.adaptor.getView(5, null, list).getTag() instanceof ExtraBaseStyleViewHolderTag);
        assertTrue(fragment.adaptor.getView(0, null, list).getTag() instanceof NewsListViewBaseStyleHolder);

        footer(list).performClick();
        TestServer.idleUntil(() -> !fragment.isLoading);
        assertEquals(18, fragment.adaptor.getCount());
        // the server said no more pages: the footer no longer loads
        assertFalse(footer(list).hasOnClickListeners());

        fragment.onRefresh();
        TestServer.idleUntil(() -> !fragment.isLoading);
        assertEquals(15, fragment.adaptor.getCount());
    }

    @Test
    public void failedLoadShowsEmptyViewAndTapRetries() throws Exception {
        JSONArray articles = (JSONArray) server.seed.getJSONObject("articles").remove("102");
        final BaseNewsListFragment fragment = showCatalog("102");
        assertEquals(View.VISIBLE, fragment.mEmptyContent.getVisibility());
        assertEquals(0, fragment.adaptor.getCount());

        server.seed.getJSONObject("articles").put("102", articles);
        fragment.mEmptyContent.performClick();
        assertEquals(View.VISIBLE, fragment.mLoadingView.getVisibility());
        TestServer.idleUntil(() -> !fragment.isLoading);
        assertEquals(View.GONE, fragment.mEmptyContent.getVisibility());
        assertEquals(15, fragment.adaptor.getCount());
    }
}
