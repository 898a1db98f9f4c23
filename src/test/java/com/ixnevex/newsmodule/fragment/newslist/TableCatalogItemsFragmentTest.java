/*
 * Robolectric tests for the home screen's catalog tabs and the list page each tab holds, run
 * against a local content server that is started fresh before each test and stopped after it. Most
 * tests start the home through Home.start and pick pages with Home.tab. They then wait on the
 * list's loading view, the popup or the looper clock before checking rows, dialogs and tab
 * colours. One test instead hosts a single list page in a bare activity and recreates it, to check
 * that its title bar comes back from saved state.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.views.OtherGridView;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;
import com.ixnevex.reslib.view.TopActionBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TableCatalogItemsFragmentTest {
    /**
     * Set for each test; edits to server.seed, as in the colour test, reach only the app started
     * after them in that test.
     */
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
        // The null check lets the wait begin before the page has built its views; once the loading
        // view is GONE, the rows are in.
        TestServer.idleUntil(() -> page.mLoadingView != null && page.mLoadingView.getVisibility() == View.GONE);
        // The list's adapter is a HeaderViewListAdapter, so its own count would include header
        // rows; the wrapped adapter counts only the articles.
        return ((HeaderViewListAdapter) page.mCatalogContentItemListView.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void homeShowsTheServerCatalogsAsTabsOverTheirLists() throws Exception {
        HomeActivity home = Home.start();
        // the shown channels; the two of snavigate_type 3 wait in the editor
        assertEquals(Arrays.asList("要闻", "本地", "视频", "组件", "直播", "样式", "周边"), Home.tabLabels(home));
        // The seed gives 15 articles to each of the first two catalogs.
        assertEquals(15, loadedRows((BaseNewsListFragment) Home.tab(home, 0)));
        ViewPager pager = (ViewPager) home.findViewById(R.id.mContentViewPager);
        assertEquals(15, loadedRows((BaseNewsListFragment) Home.tab(home, 1)));
        // Home.tab moves the pager as well as returning the page, so after asking for tab 1 the
        // current item is 1.
        assertEquals(1, pager.getCurrentItem());
        // the first page, dropped while the third is shown, is built again on the way back
        Home.tab(home, 2);
        assertEquals(15, loadedRows((BaseNewsListFragment) Home.tab(home, 0)));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void choosingAChannelWithAnAmbushShowsItsPopup() throws Exception {
        HomeActivity home = Home.start();
        Home.tab(home, 1);
        // Advancing the main looper clock by 500 ms lets delayed main-thread work run before the
        // wait for the dialog starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TestServer.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(popup.isShowing());
        assertEquals("本地投票：你最想要的新公园", shadowOf(popup).getTitle().toString());
        // another channel closes it and shows none of its own
        Home.tab(home, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(popup.isShowing());
        // The same dialog is still the latest one, so switching to tab 0 created no popup of its
        // own.
        assertSame(popup, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aCatalogPageUnderATitleBarKeepsItsTitleWhenRecreated() throws Exception {
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("101");
        Bundle args = new Bundle();
        args.putString("id", "101");
        // The catalog carries the same id, 101, as the "id" argument.
        args.putParcelable("catalog", catalog);
        args.putString("title", "要闻");
        BaseNewsListFragment page = new BaseNewsListFragment();
        page.setArguments(args);
        // The title-bar flag is set through a method, not through the arguments, so the restored
        // page, a new instance built from saved state, must bring the bar back without this call.
        page.setNeedTitileBar(true);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the page at once, so its view exists before the recreate.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // as a rotation does: the page is built again from its saved state
        host.recreate();
        BaseNewsListFragment restored = (BaseNewsListFragment) host.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // The bar is the first child of the page's root view, and its title is the bar's second
        // child.
        TopActionBar bar = (TopActionBar) ((ViewGroup) restored.getView()).getChildAt(0);
        assertEquals("要闻", ((TextView) bar.getChildAt(1)).getText().toString());
    }

    @Test
    public void channelsAddedAtNightTakeTheNightTabColour() throws Exception {
        // Set before Home.start, so the home and its channel editor are built in night mode.
        NightModelUtils.isDay = false;
        HomeActivity home = Home.start();
        // Opens the channel editor, adds the first channel from the other grid and closes the
        // editor, with a second of looper time after each step.
        home.findViewById(R.id.expand_container_taps).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        OtherGridView other = (OtherGridView) home.findViewById(R.id.otherGridView);
        other.performItemClick(other.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.btn_close_the_exp).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.mCatalogGroupContainer);
        // Seven channels were shown, and one more was added, so there are 8 tabs.
        assertEquals(8, tabs.getChildCount());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            assertEquals(home.getResources().getColor(R.color.night_catalog_check_text),
                    ((TextView) tabs.getChildAt(i)).getCurrentTextColor());
        }
    }

    @Test
    public void malformedTabColoursFromTheServerFallBack() throws Exception {
        // Edited before Home.start, so the config the home reads has an empty unselected colour
        // and an unparsable selected colour.
        server.seed.getJSONObject("config").put("navigate_show_unselected_color", "").put("navigate_show_selected_color", "blue-ish");
        HomeActivity home = Home.start();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.mCatalogGroupContainer);
        assertEquals(Arrays.asList("要闻", "本地", "视频", "组件", "直播", "样式", "周边"), Home.tabLabels(home));
        // Both the first tab and the second fall back to white, while the tab labels are the same
        // as with the normal config.
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
    }
}
