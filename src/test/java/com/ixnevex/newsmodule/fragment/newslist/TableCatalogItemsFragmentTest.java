package com.ixnevex.newsmodule.fragment.newslist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;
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

    /** The home activity's tabs, once the server config has arrived. */
    static TableCatalogItemsFragment startHome() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_content) != null);
        return (TableCatalogItemsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
    }

    static List<String> tabLabels(TableCatalogItemsFragment tabs) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < tabs.mCatalogGroupContainer.getChildCount(); i++) {
            labels.add(((TextView) tabs.mCatalogGroupContainer.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    /** The page's article rows once it has loaded. */
    private static int loadedRows(final BaseNewsListFragment page) throws Exception {
        TestServer.idleUntil(() -> page.mLoadingView != null && page.mLoadingView.getVisibility() == View.GONE);
        return ((HeaderViewListAdapter) page.mCatalogContentItemListView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void homeShowsTheServerCatalogsAsTabsOverTheirLists() throws Exception {
        TableCatalogItemsFragment tabs = startHome();
        // the shown channels; the two of snavigate_type 3 wait in the editor
        assertEquals(Arrays.asList("要闻", "本地", "视频"), tabLabels(tabs));
        assertEquals(15, loadedRows((BaseNewsListFragment) tabs.contentFragmentAdapter.getItem(0)));

        tabs.mCatalogGroupContainer.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.mContentViewPager.getCurrentItem());
        assertEquals(15, loadedRows((BaseNewsListFragment) tabs.contentFragmentAdapter.getItem(1)));
        // the first page, dropped while the third is shown, is built again on the way back
        tabs.mCatalogGroupContainer.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.mCatalogGroupContainer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tabs.mContentViewPager.getCurrentItem());
        assertEquals(15, loadedRows((BaseNewsListFragment) tabs.contentFragmentAdapter.getItem(0)));

        // the seed's frame "2": the menu button opens the home activity's user centre
        tabs.getActivity().findViewById(R.id.menuBtnContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tabs.getActivity().findViewById(R.id.user_center).getVisibility());
    }
}
