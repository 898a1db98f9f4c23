package com.ixnevex.newsmodule.fragment.newslist;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TableCatalogItemsFragmentTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The page's article rows once it has loaded. */
    private static int loadedRows(final BaseNewsListFragment page) throws Exception {
        TestServer.idleUntil(() -> page.mLoadingView != null && page.mLoadingView.getVisibility() == View.GONE);
        return ((HeaderViewListAdapter) page.mCatalogContentItemListView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void homeShowsTheServerCatalogsAsTabsOverTheirLists() throws Exception {
        HomeActivity home = Home.start();
        // the shown channels; the two of snavigate_type 3 wait in the editor
        assertEquals(Arrays.asList("要闻", "本地", "视频", "组件", "直播", "样式", "周边"), Home.tabLabels(home));
        assertEquals(15, loadedRows((BaseNewsListFragment) Home.tab(home, 0)));
        ViewPager pager = (ViewPager) home.findViewById(R.id.mContentViewPager);
        assertEquals(15, loadedRows((BaseNewsListFragment) Home.tab(home, 1)));
        assertEquals(1, pager.getCurrentItem());
        // the first page, dropped while the third is shown, is built again on the way back
        Home.tab(home, 2);
        assertEquals(15, loadedRows((BaseNewsListFragment) Home.tab(home, 0)));
        assertEquals(0, pager.getCurrentItem());
    }
}
