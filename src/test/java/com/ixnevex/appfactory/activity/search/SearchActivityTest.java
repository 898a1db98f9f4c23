/*
 * Drives SearchActivity through its package-visible fields against a content server started for
 * each test. Each test gets a fresh activity that has already been through setup, and tearDown
 * takes it through pause, stop and destroy before stopping the server. searchFor types a keyword,
 * fires the keyboard's search action and waits for the progress dialog to close. Results are read
 * from the adapter's data, and the load-more state is read by reflection from the list. tapRow
 * turns an adapter position into a list position by adding the header count.
 */
package com.ixnevex.appfactory.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private ContentServer server;
    private ActivityController<SearchActivity> controller;
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        controller = Robolectric.buildActivity(SearchActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Types the keyword, presses the keyboard's search key and waits for the answer. */
    private void searchFor(String keyword) throws Exception {
        activity.searchText.setText(keyword);
        activity.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A dialog that never shows ends the wait at once, so this only waits on searches that
        // actually open the dialog.
        TestServer.idleUntil(() -> !activity.simpleDialog.isShowing());
    }

    private int resultCount() {
        return activity.searchlistitemadaptor.getListContentData().size();
    }

    private boolean loadMoreOn() {
        // The field is private to the list class and is read by name.
        return ReflectionHelpers.<Boolean>getField(activity.searchList, "mEnablePullLoad");
    }

    private void tapRow(int position) {
        // Header views come first in list positions. With one header, tapRow(1) clicks list
        // position 2.
        activity.searchList.performItemClick(new View(activity),
                position + activity.searchList.getHeaderViewsCount(), 0);
    }

    @Test
    public void homeHeaderOfFrame8OpensSearch() throws Exception {
        // The frame is changed in the seed before the home starts, so that start reads it.
        server.seed.getJSONObject("config").put("frame", "8");
        HomeActivity home = Home.start();
        home.findViewById(com.ixnevex.newsmodule.R.id.menuBtnContainer).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // The second check also requires the manifest to declare the search screen.
        assertEquals(SearchActivity.class.getName(), started.resolveActivity(home.getPackageManager()).getClassName());
    }

    @Test
    public void searchShowsColouredResultsAndPagesToTheLast() throws Exception {
        searchFor("降雨");
        assertTrue(activity.isSearchMode);
        assertEquals(10, resultCount());
        // A full first page of 10 leaves load-more on.
        assertTrue(loadMoreOn());
        // A null convertView makes the adapter build a fresh row.
        View row = activity.searchlistitemadaptor.getView(0, null, activity.searchList);
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.title)).getText();
        assertEquals("北方多地本周末迎来强降雨", title.toString());
        // Exactly one colour span in the title.
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
        assertEquals("2026-12-16", ((TextView) row.findViewById(R.id.publishDate)).getText().toString());

        activity.onLoadMore();
        // Twelve in all means the second page added 2, fewer than a page, which is taken as the
        // last.
        TestServer.idleUntil(() -> resultCount() == 12);
        assertFalse("the last page turns load-more off", loadMoreOn());
    }

    @Test
    public void anEmptyKeywordIsNotSearchedAndNoResultsShowNoData() throws Exception {
        activity.searchText.setText("");
        activity.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword never opens the dialog, leaves search mode off and saves no history.
        assertFalse(activity.simpleDialog.isShowing());
        assertFalse(activity.isSearchMode);
        assertEquals(0, activity.searchDataInvoker.getSearchHistory().size());

        searchFor("火星");
        assertEquals(0, resultCount());
        // A search with no results shows the no-data toast and leaves load-more off.
        assertEquals(activity.getString(R.string.search_nodata), ShadowToast.getTextOfLatestToast());
        assertFalse(loadMoreOn());
    }

    @Test
    public void historyIsShownRerunAndCleared() throws Exception {
        searchFor("降雨");
        searchFor("文化节");
        activity.searchText.setText("");
        assertFalse(activity.isSearchMode);
        // Emptying the box leaves search mode and shows the history newest first, so index 0 is
        // the second keyword.
        assertEquals(2, activity.searchHistoryAdaptor.getCount());
        assertEquals("文化节", activity.searchHistoryAdaptor.getItem(0).getData());
        assertEquals(View.VISIBLE, activity.footerView.getVisibility());

        // Row 1 is the older keyword. Tapping it puts it back in the box and searches again.
        tapRow(1);
        TestServer.idleUntil(() -> !activity.simpleDialog.isShowing());
        assertEquals("降雨", activity.searchText.getText().toString());
        assertEquals(10, resultCount());

        activity.searchText.setText("");
        // the footer ignores a tap that follows another guarded one (an earlier test's, too)
        // within half a second of real time
        Thread.sleep(600);
        activity.footerView.performClick();
        // The footer empties the shown list and the stored history, then hides itself.
        assertEquals(0, activity.searchHistoryAdaptor.getCount());
        assertEquals(View.GONE, activity.footerView.getVisibility());
        assertEquals(0, activity.searchDataInvoker.getSearchHistory().size());
    }

    @Test
    public void tappingAResultOpensIt() throws Exception {
        searchFor("降雨");
        tapRow(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ArticleItem item = opened.getParcelableExtra("data");
        assertEquals(701, item.getId());
        // The opened article carries a catalog with id "102" named after the search string.
        CatalogItem catalog = opened.getParcelableExtra("catalog");
        assertEquals("102", catalog.getCatid());
        assertEquals(activity.getString(R.string.search), catalog.getCatname());

        searchFor("老桥");
        tapRow(0);
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("type 4 takes the 7-argument form", 711,
                ((ArticleItem) opened.getParcelableExtra("data")).getId());
    }

    @Test
    public void inputFilterRefusesSpecialCharactersAndCancelCloses() {
        activity.searchText.setText("ab#c");
        // A single '#' empties the whole input rather than dropping just that character.
        assertEquals("", activity.searchText.getText().toString());
        activity.searchText.setText("降雨abc");
        assertEquals("降雨abc", activity.searchText.getText().toString());

        activity.cancel.performClick();
        assertTrue(activity.isFinishing());
    }
}
