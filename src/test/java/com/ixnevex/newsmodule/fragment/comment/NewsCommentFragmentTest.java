/*
 * Checks an article's comment screen against the content server: paging, empty and failed loads,
 * posting and replying, likes, sharing, the area label and avatar recycling. Comments are seeded
 * through the server's own API with call, and the screen is opened with openComments. The other
 * CommentTests helpers then read the list's rows and footer, type and send text, and pick popup
 * entries. Sign-in state is set through signIn before opening the screen wherever posting or
 * liking needs a user.
 */
package com.ixnevex.newsmodule.fragment.comment;

import static com.ixnevex.newsmodule.CommentTests.avatarAfterRecycling;
import static com.ixnevex.newsmodule.CommentTests.call;
import static com.ixnevex.newsmodule.CommentTests.footer;
import static com.ixnevex.newsmodule.CommentTests.openComments;
import static com.ixnevex.newsmodule.CommentTests.popUp;
import static com.ixnevex.newsmodule.CommentTests.row;
import static com.ixnevex.newsmodule.CommentTests.rows;
import static com.ixnevex.newsmodule.CommentTests.send;
import static com.ixnevex.newsmodule.CommentTests.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppServerConfigInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
import testsupport.TestServer;

/** An article's comments (CommentActivity hosting NewsCommentFragment) against the content server. */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentFragmentTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Posts comments c1 to cN to article 7 as user u1, in that order, so c1 is the oldest.
     */
    private static void addComments(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            call("POST", "api/comment/add", "id=7&uid=u1&nickname=n&content=c" + i);
        }
    }

    private static NewsCommentItem item(ListAdapter rows, int position) {
        return (NewsCommentItem) rows.getItem(position);
    }

    @Test
    public void listLoadsMorePagesUntilTheLast() throws Exception {
        // Eleven comments make a first page of 10 plus a second page of 1.
        addComments(11);
        CommentActivity activity = openComments("7");
        ListView list = (ListView) activity.findViewById(R.id.mCommentListView);
        assertEquals(10, rows(list).getCount());
        // The list is newest first, so c11 heads the first page.
        assertEquals("c11", item(rows(list), 0).getContent());
        assertTrue(item(rows(list), 0).isFisrtRelative());

        footer(list).performClick();
        // The second page holds only the oldest comment, c1, which lands at position 10.
        TestServer.idleUntil(() -> rows(list).getCount() == 11);
        assertEquals("c1", item(rows(list), 10).getContent());
        // After the last page the footer has no click listener, so it cannot load again.
        assertFalse(footer(list).hasOnClickListeners());
    }

    @Test
    public void aFailedLoadMoreKeepsTheCommentsAndTheFooter() throws Exception {
        addComments(11);
        CommentActivity activity = openComments("7");
        ListView list = (ListView) activity.findViewById(R.id.mCommentListView);
        // Replaces the list route after the first page has loaded, so only the load-more request
        // fails.
        server.route("api/comment/list", request -> {
            throw new Exception("down");
        });
        footer(list).performClick();
        TextView tips = (TextView) activity.findViewById(R.id.emptyTipsText);
        // The empty view's tips text is filled on the failure. The empty view itself stays hidden
        // because 10 comments are already shown, and the footer keeps its listener so the user can
        // retry.
        TestServer.idleUntil(() -> tips.getText().length() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.mEmptyContent).getVisibility());
        assertEquals(10, rows(list).getCount());
        assertTrue(footer(list).hasOnClickListeners());
    }

    @Test
    public void anArticleWithoutCommentsShowsTheEmptyView() throws Exception {
        // Article 8 has no comments. The wait needs the loading view gone too, since both views
        // can be visible during the load.
        CommentActivity activity = openComments("8");
        View empty = activity.findViewById(R.id.mEmptyContent);
        TestServer.idleUntil(() -> empty.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.mLoadingView).getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.empty_comment),
                ((TextView) activity.findViewById(R.id.emptyTipsText)).getText().toString());
    }

    @Test
    public void signedInPostsACommentThenRepliesToIt() throws Exception {
        signIn("u1", "小明");
        CommentActivity activity = openComments("9");
        ListView list = (ListView) activity.findViewById(R.id.mCommentListView);
        // Tapping this view opens the comment input.
        activity.findViewById(R.id.lemesaylinly).performClick();
        send(activity, "第一条评论");
        TestServer.idleUntil(() -> rows(list).getCount() == 1);
        assertEquals("小明", item(rows(list), 0).getNickname());

        // Tapping a comment's text opens its popup; popReply switches the input into reply mode
        // for that comment.
        row(list, 0).findViewById(R.id.commentContent).performClick();
        popUp(R.id.popReply);
        send(activity, "我来回复");
        // A reply must not add a top-level row; it raises the comment's reply count to 1 and shows
        // the replies container.
        TestServer.idleUntil(() -> rows(list).getCount() == 1 && item(rows(list), 0).getReply() == 1);
        assertTrue(item(rows(list), 0).getReplays().contains("我来回复"));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.container_recoment).getVisibility());
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        signIn("u1", "小明");
        CommentActivity activity = openComments("9");
        activity.findViewById(R.id.lemesaylinly).performClick();
        // Whitespace-only text is refused with a toast, and the server still has 0 comments for
        // article 9, so nothing was sent.
        send(activity, "   ");
        assertEquals(activity.getString(R.string.comment_empty_text), ShadowToast.getTextOfLatestToast());
        assertTrue(call("GET", "api/comment/list?id=9", null).contains("\"total\":0"));
    }

    @Test
    public void signedOutPostingOpensSignIn() throws Exception {
        CommentActivity activity = openComments("9");
        activity.findViewById(R.id.lemesaylinly).performClick();
        send(activity, "无名评论");
        // Sending while signed out starts the sign-in screen instead of posting.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixnevex.appfactory.activity.sign.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void aRefusedReplyShowsTheServerMessageAndKeepsTheInput() throws Exception {
        signIn("u1", "小明");
        CommentActivity activity = openComments("9");
        CommentInputView input = (CommentInputView) activity.findViewById(R.id.commentInputView);
        // Puts the input straight into reply mode for comment 999, which the server does not have.
        input.isReply = true;
        input.setReplyJsData(new JSONObject().put("cmid", "999").put("reply_id", "").put("nickName", "某人"));
        input.setVisibility(View.VISIBLE);
        send(activity, "回复一条已不在的评论");
        // The server's refusal message is shown as a toast, and the input stays open so the typed
        // text is not lost.
        TestServer.idleUntil(() -> "no such comment".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    @Test
    public void likeAndUnlikeFollowTheServer() throws Exception {
        signIn("u5", "小红");
        CommentActivity activity = openComments("1001");
        ListView list = (ListView) activity.findViewById(R.id.mCommentListView);
        // Article 1001 has two seeded comments; row 1 is the one liked here.
        TestServer.idleUntil(() -> rows(list).getCount() == 2);
        View liked = row(list, 1).findViewById(R.id.likeAction);
        liked.performClick();
        // After the like, the row's flag is 1, its count shows 2, and the server records both for
        // u5.
        TestServer.idleUntil(() -> item(rows(list), 1).getIssupport() == 1);
        assertEquals("2", ((TextView) row(list, 1).findViewById(R.id.likeNum)).getText().toString());
        assertTrue(call("GET", "api/comment/list?id=1001&uid=u5", null).contains("\"supports\":2,\"issupport\":1"));

        row(list, 1).findViewById(R.id.likeAction).performClick();
        // The unlike updates the count at once, before the request finishes; the server catches up
        // later, hence the wait.
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.likeNum)).getText().toString());
        TestServer.idleUntil(() -> call("GET", "api/comment/list?id=1001&uid=u5", null)
                .contains("\"supports\":1,\"issupport\":0"));
    }

    @Test
    public void likingAnAlreadyLikedCommentIsAnsweredAsAlreadyLiked() throws Exception {
        signIn("u5", "小红");
        CommentActivity activity = openComments("1001");
        ListView list = (ListView) activity.findViewById(R.id.mCommentListView);
        TestServer.idleUntil(() -> rows(list).getCount() == 2);
        // Likes comment 1 behind the screen's back, so the row still shows it as not liked.
        call("POST", "api/comment/support", "id=1&type=3&uid=u5");
        row(list, 1).findViewById(R.id.likeAction).performClick();
        TestServer.idleUntil(() -> "您已经点过赞！".equals(ShadowToast.getTextOfLatestToast()));
        // The server answers the second like with its already-liked message, and the row's flag
        // stays 0.
        assertEquals(0, item(rows(list), 1).getIssupport());
    }

    @Test
    public void shareACommentGoesThroughTheShareGrid() throws Exception {
        // the article as its catalog's list gives it
        JSONObject listed = new JSONObject(call("GET", "api/news/list?catid=101", null)).getJSONObject("data");
        // Opens the comments with the article parsed from catalog 101's list, so the share link is
        // built from the fields the list gives.
        CommentActivity activity = openComments(ArticleItem.parse(listed.getJSONArray("list").getJSONObject(0)));
        ListView list = (ListView) activity.findViewById(R.id.mCommentListView);
        TestServer.idleUntil(() -> rows(list).getCount() == 2);
        row(list, 1).findViewById(R.id.commentContent).performClick();
        popUp(R.id.popShare);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentShareLayer).getVisibility());
        activity.findViewById(R.id.shareCommentSend).performClick();
        // The share grid is the latest popup window. Its last cell is the one that hands off to
        // the system chooser.
        GridView targets = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        int more = targets.getCount() - 1;
        targets.performItemClick(targets.getAdapter().getView(more, null, targets), more, more);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        String link = server.url() + "api/news/content/1001";
        // The shared text carries the comment's content and ends with the article's content link
        // on the test server.
        assertTrue(text, text.contains("这篇报道写得很清楚") && text.endsWith(link));
        // The link must resolve on the server to the article page.
        assertTrue(call("GET", link.substring(server.url().length()), null).contains("<h2>要闻"));
    }

    @Test
    public void anAreaOfOnePartShowsThatPart() throws Exception {
        // Loads the app's server config from the seed, so the area label settings are in place
        // before the screen opens.
        AppFactoryGlobalConfig.ServerAppConfigInfo = AppServerConfigInfo.parse(server.seed.getJSONObject("config"));
        server.seed.getJSONArray("places").put(new JSONObject().put("area", "北京").put("latitude", 0).put("longitude", 0));
        // Adds a place named 北京 at 0, 0 and posts a comment at those coordinates; the row must
        // show that area name.
        call("POST", "api/comment/add", "id=7&uid=u1&nickname=n&content=c&latitude=0&longitude=0");
        ListView list = (ListView) openComments("7").findViewById(R.id.mCommentListView);
        assertEquals("北京", ((TextView) row(list, 0).findViewById(R.id.commentArea)).getText().toString());
    }

    @Test
    public void aRowRecycledWhileItsAvatarLoadsLoadsNoOtherAvatar() throws Exception {
        // Newest first, so position 0 is c2 without an avatar and position 1 is c1, whose avatar
        // comes from the server. The helper's result for those positions must be null: the
        // avatar-less row must not pick up c1's image.
        call("POST", "api/comment/add", "id=7&uid=u1&nickname=n&content=c1&avatar=" + server.url() + "api/app/qrcode.png");
        call("POST", "api/comment/add", "id=7&uid=u2&nickname=m&content=c2");
        ListView list = (ListView) openComments("7").findViewById(R.id.mCommentListView);
        assertNull(avatarAfterRecycling(list, 1, 0));
    }
}
