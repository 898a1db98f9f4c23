/*
 * Exercises the signed-in user's comment list (UserCommentListFragment inside MyCommentActivity)
 * against a content server started fresh for each test. Each test seeds state by signing in and
 * posting comments straight to the server, then builds the activity. open() waits until the
 * loading view is gone, so the first page has been answered before any row is read. tearDown stops
 * the server and replaces the global server config, because one test installs a config parsed from
 * the seed.
 */
package com.ixnevex.appfactory.fragment.collection;

import static com.ixnevex.newsmodule.CommentTests.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.activity.collection.MyCommentActivity;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppServerConfigInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserCommentListFragmentTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // Resets the static config assigned by
        // anAreaWithFewerPartsThanTheConfigShowsThePartsItHas; without it, that config would carry
        // into later tests in the same process.
        AppFactoryGlobalConfig.ServerAppConfigInfo = new AppServerConfigInfo();
    }

    private static void signIn(String id) throws Exception {
        // The nickname is "reader" plus the id, so signIn("1") yields "reader1", the name the
        // first test expects on its rows.
        UserInfo.saveUserInfo(new JSONObject().put("userid", id).put("nickname", "reader" + id),
                RuntimeEnvironment.getApplication());
    }

    private static void postComment(String uid, String content) throws Exception {
        // Every post goes to article 1003, and the content is URL-encoded so that spaces in texts
        // such as "first words" survive the form body.
        call("POST", "api/comment/add", "id=1003&uid=" + uid + "&content=" + URLEncoder.encode(content, "UTF-8"));
    }

    private static UserCommentListFragment open() throws Exception {
        MyCommentActivity activity = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
        final UserCommentListFragment fragment = (UserCommentListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.myCommentFragment);
        // The loading view is hidden after a failed answer as well as a successful one, so this
        // wait covers both outcomes.
        TestServer.idleUntil(() -> fragment.mLoadingView.getVisibility() == View.GONE);
        return fragment;
    }

    private static View row(UserCommentListFragment fragment, int position) {
        ListView list = fragment.mCommentListView;
        // The ListView's adapter counts header views, so the position is shifted past them and 0
        // means the first comment. Each call builds a new view, with no recycled view passed in.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void myCommentsListPostedCommentsAndCancelAnonymityForGood() throws Exception {
        signIn("1");
        postComment("1", "first words");
        postComment("1", "second words");
        postComment("2", "someone else");
        UserCommentListFragment fragment = open();

        int headers = fragment.mCommentListView.getHeaderViewsCount();
        // Three rows: the two comments posted by user 1 and one from the seed. The comment by user
        // 2 is not expected.
        assertEquals(3, fragment.mCommentListView.getAdapter().getCount() - headers
                - fragment.mCommentListView.getFooterViewsCount());
        // "second words" was posted last but sits at row 0, so the test expects the newest comment
        // first.
        assertEquals("second words", ((TextView) row(fragment, 0).findViewById(R.id.commentContent)).getText());
        assertEquals("reader1", ((TextView) row(fragment, 0).findViewById(R.id.commentUser)).getText());
        assertEquals(View.GONE, row(fragment, 0).findViewById(R.id.anonymous).getVisibility());
        // the seed's anonymous comment of user 1
        final TextView badge = (TextView) row(fragment, 2).findViewById(R.id.anonymous);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("要闻：经济新闻 2", ((TextView) row(fragment, 2).findViewById(R.id.user_comment_url)).getText());

        // Tapping the badge opens a confirmation pop-up. Confirming it should hide the badge once
        // the server has answered.
        badge.performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.sureButton).performClick();
        TestServer.idleUntil(() -> badge.getVisibility() == View.GONE);

        // After a full reload, row 2 must still have no badge, so the change has to come from the
        // server and not only from the local view.
        fragment.onRefresh();
        TestServer.idleUntil(() -> fragment.mLoadingView.getVisibility() == View.GONE
                && row(fragment, 2).findViewById(R.id.anonymous).getVisibility() == View.GONE);
    }

    @Test
    public void noCommentsShowTheEmptyView() throws Exception {
        signIn("7");
        UserCommentListFragment fragment = open();
        assertEquals(View.VISIBLE, fragment.mEmptyContent.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_comment),
                fragment.emptyTipsText.getText().toString());
    }

    @Test
    public void stateFalseIsTreatedAsAFailure() throws Exception {
        // signed out: the server answers the guest id with state false
        UserCommentListFragment fragment = open();
        assertEquals(View.VISIBLE, fragment.mEmptyContent.getVisibility());
        // A failed first load leaves page at 0, and the adapter holds nothing beyond its headers
        // and footers.
        assertEquals(0, fragment.page);
        assertTrue(fragment.mCommentListView.getAdapter().getCount() <= fragment.mCommentListView.getHeaderViewsCount()
                + fragment.mCommentListView.getFooterViewsCount());
    }

    @Test
    public void aFailedNextPageKeepsTheRowsAndLoadMore() throws Exception {
        signIn("1");
        // The test relies on ten posts leaving load-more enabled after the first page.
        for (int i = 0; i < 10; i++) {
            postComment("1", "words " + i);
        }
        final UserCommentListFragment fragment = open();
        // Stopping the server makes the next-page request fail.
        server.stop();
        fragment.onLoadMore();
        TestServer.idleUntil(() -> fragment.page == 1);
        assertEquals(View.GONE, fragment.mEmptyContent.getVisibility());
        // mEnablePullLoad is read by reflection. True means load-more is still offered after the
        // failure.
        assertTrue(ReflectionHelpers.<Boolean>getField(fragment.mCommentListView, "mEnablePullLoad"));
    }

    @Test
    public void anAreaWithFewerPartsThanTheConfigShowsThePartsItHas() throws Exception {
        AppFactoryGlobalConfig.getAppServerConfigInfo(RuntimeEnvironment.getApplication());
        // The config is loaded first and then replaced by one parsed from the seed's "config"
        // object.
        AppFactoryGlobalConfig.ServerAppConfigInfo = AppServerConfigInfo.parse(server.seed.getJSONObject("config"));
        // The seed's third place gets a single-part area. The comment posted next carries
        // coordinates, and its row is expected to show that area as it is.
        server.seed.getJSONArray("places").getJSONObject(2).put("area", "上海");
        signIn("1");
        call("POST", "api/comment/add", "id=1003&uid=1&content=here&latitude=31.22&longitude=121.54");
        UserCommentListFragment fragment = open();
        assertEquals("上海", ((TextView) row(fragment, 0).findViewById(R.id.commentArea)).getText().toString());
    }
}
