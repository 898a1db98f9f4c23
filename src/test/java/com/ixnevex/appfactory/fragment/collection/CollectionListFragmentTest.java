/*
 * Tests the fragment inside MyCollectionActivity that lists collected articles stored through
 * CollectionUtils under a user id. Items are saved before the activity is built; with no user
 * signed in the fragment reads them under the id UserInfo, so the guest sees them, while a
 * signed-in user with id 1 sees the empty view and its no-collection text. The guest test also
 * opens an item, checking the article and catalog extras of the started intent, and deletes rows
 * by a synthetic left swipe followed by a tap on the revealed delete button.
 */
package com.ixnevex.appfactory.fragment.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ixnevex.appfactory.activity.collection.MyCollectionActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.CollectionUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionListFragmentTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void collect(String userId, int id, String title) throws Exception {
        ArticleItem item = ArticleItem.parse(new JSONObject().put("id", id).put("type", 1).put("title", title));
        // extendField 101 comes back as the catalog id in the opened article's catalog extra.
        item.extendField = "101";
        CollectionUtils.addCollectionNewsItem(RuntimeEnvironment.getApplication(), userId, item);
    }

    private static CollectionListFragment open() {
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        return (CollectionListFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.ixnevex.appfactory.R.id.myCollectionFragment);
    }

    private static void touch(ListView list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        // The main looper is drained after each event, so any work the event posts runs before the
        // next one is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes the row to the left, then taps its menu's delete button at the row's right end. */
    private static void swipeDelete(ListView list, int row) {
        View child = list.getChildAt(row);
        float y = child.getTop() + child.getHeight() / 2f;
        // Down 20 px from the right edge and a move to 200 px from it make a 180 px leftward drag
        // at the row's vertical centre; the tap 10 px from the edge then lands on the delete
        // button the drag exposed.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 20, y);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() - 200, y);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() - 200, y);
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() - 10, y);
    }

    @Test
    public void guestSeesCollectedItemsOpensOneAndDeletesBySwipe() throws Exception {
        collect("UserInfo", 1001, "first collected");
        collect("UserInfo", 1002, "second collected");
        CollectionListFragment fragment = open();
        ListView list = fragment.mCatalogContentItemListView;
        // Drains the main looper so the list has loaded before its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals(View.GONE, fragment.mEmptyContent.getVisibility());

        // Row 1 holds the first collected item, 1001, so the later-collected item is listed first.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent opened = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(1001, ((ArticleItem) opened.getParcelableExtra("data")).getId());
        assertEquals("101", ((CatalogItem) opened.getParcelableExtra("catalog")).getCatid());

        swipeDelete(list, 0);
        // The swipe removes the item both from storage and from the list, leaving 1001 as the only
        // row.
        assertEquals(1, CollectionUtils.getCollectionNewsList(fragment.getActivity(), "UserInfo").size());
        assertEquals(1, list.getCount());
        assertEquals(1001, ((ArticleItem) list.getItemAtPosition(0)).getId());
        swipeDelete(list, 0);
        assertEquals(View.VISIBLE, fragment.mEmptyContent.getVisibility());
    }

    @Test
    public void signedInUserWithoutCollectionSeesTheEmptyView() throws Exception {
        collect("UserInfo", 1001, "the guest's");
        // Saving a user with userid 1 makes the fragment read that user's collection, which is
        // empty, so the guest's item is not shown.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "1"), RuntimeEnvironment.getApplication());
        CollectionListFragment fragment = open();
        assertEquals(0, fragment.mCatalogContentItemListView.getCount());
        assertEquals(View.VISIBLE, fragment.mEmptyContent.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(com.ixnevex.appfactory.R.string.nocollectionnews),
                fragment.emptyTipsText.getText().toString());
    }
}
