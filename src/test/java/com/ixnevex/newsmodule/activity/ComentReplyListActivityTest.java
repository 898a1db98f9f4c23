/*
 * Tests the full reply list of one comment (ComentReplyListActivity) against the content server.
 * Replies are added with direct requests that carry a commentid, and the activity is opened either
 * from a comment row or directly with a parent NewsCommentItem extra. The CommentTests helpers
 * read laid-out rows, tap the load-more footer, pick pop-up actions and send text. Covered cases
 * are replying to a comment and to a reply, likes kept on the server, paging to the last page, how
 * the adapter merges pages, avatar loads on recycled rows, and retrying a failed page.
 */
package com.ixnevex.newsmodule.activity;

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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.ReplaysAdapter;
import com.ixnevex.newsmodule.model.NewsCommentItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import contentserver.ContentServer;
import testsupport.TestServer;

/** All replies of one comment (ComentReplyListActivity) against the content server. */
@RunWith(RobolectricTestRunner.class)
public class ComentReplyListActivityTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ComentReplyListActivity openReplies(String commentId) throws Exception {
        // The parent is built with only a commentid, nickname and content, and it is passed under
        // the "parent" key.
        NewsCommentItem parent = NewsCommentItem.parse(new JSONObject().put("commentid", commentId)
                .put("nickname", "晨读者").put("content", "楼主的话"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComentReplyListActivity.class)
                .putExtra("parent", parent);
        return Robolectric.buildActivity(ComentReplyListActivity.class, intent).setup().get();
    }

    private static void addReplies(int count) throws Exception {
        // Counting from 1 gives the replies contents r1 to rN for comment 4 of article 1001, so
        // the eleventh is "r11".
        for (int i = 1; i <= count; i++) {
            call("POST", "api/comment/add", "id=1001&commentid=4&uid=u1&nickname=n&content=r" + i);
        }
    }

    private static String text(ListView list, int position, int id) {
        // Goes through row(), which lays out the window at a fixed size so that the row exists as
        // a child of the list.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void showAllRepliesOpensTheRepliesAndRepliesToTheCommentAndToAReply() throws Exception {
        signIn("u7", "阿七");
        CommentActivity comments = openComments("1001");
        ListView commentList = (ListView) comments.findViewById(R.id.mCommentListView);
        TestServer.idleUntil(() -> rows(commentList).getCount() == 2);
        long now = SystemClock.uptimeMillis();
        // The show-all link is sent a bare ACTION_UP at (1, 1), and the test expects that touch
        // alone to start the reply screen.
        row(commentList, 1).findViewById(R.id.tx_showAll_recoment)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Intent intent = shadowOf(comments).getNextStartedActivity();
        assertEquals(ComentReplyListActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records the started activity, so the reply screen is built from the
        // captured intent.
        ComentReplyListActivity replies = Robolectric.buildActivity(ComentReplyListActivity.class, intent).setup().get();
        ListView list = (ListView) replies.findViewById(R.id.list_container);
        TestServer.idleUntil(() -> rows(list).getCount() == 2);
        // Replying to the comment itself adds a third row, which carries the signed-in nickname
        // 阿七.
        replies.findViewById(R.id.lemesaylinly).performClick();
        send(replies, "回复楼主");
        TestServer.idleUntil(() -> rows(list).getCount() == 3);
        assertEquals("阿七", text(list, 2, R.id.commentUser));

        // Tapping a reply's text opens a pop-up. Choosing reply there aims the next send at that
        // reply's author, shown as the target user 老王.
        row(list, 0).findViewById(R.id.commentContent).performClick();
        popUp(R.id.popReply);
        send(replies, "回复老王");
        TestServer.idleUntil(() -> rows(list).getCount() == 4);
        assertEquals("回复老王", text(list, 3, R.id.commentContent));
        assertEquals("老王", text(list, 3, R.id.targetUser));
    }

    @Test
    public void aLikedReplyIsStillLikedOnTheNextVisitUntilUnliked() throws Exception {
        signIn("u7", "阿七");
        ComentReplyListActivity replies = openReplies("1");
        ListView list = (ListView) replies.findViewById(R.id.list_container);
        TestServer.idleUntil(() -> rows(list).getCount() == 2);
        // The count changes to 1 on screen at once, before the server has answered.
        row(list, 0).findViewById(R.id.likeAction).performClick();
        assertEquals("1", text(list, 0, R.id.likeNum));
        // reply 2 liked by u7 (reply 3 has one like, by someone else)
        TestServer.idleUntil(() -> call("GET", "api/comment/reply-list/1?uid=u7", null)
                .contains("\"supports\":1,\"issupport\":1"));

        // A fresh screen reads the like back from the server. Tapping again drops the count to 0
        // on screen and then on the server.
        ComentReplyListActivity again = openReplies("1");
        ListView reloaded = (ListView) again.findViewById(R.id.list_container);
        TestServer.idleUntil(() -> rows(reloaded).getCount() == 2);
        assertEquals("1", text(reloaded, 0, R.id.likeNum));
        row(reloaded, 0).findViewById(R.id.likeAction).performClick();
        assertEquals("0", text(reloaded, 0, R.id.likeNum));
        TestServer.idleUntil(() -> call("GET", "api/comment/reply-list/1?uid=u7", null).contains("\"supports\":0,\"issupport\":0"));
    }

    @Test
    public void repliesLoadMorePagesUntilTheLast() throws Exception {
        // Eleven replies give a first page of 10 with a clickable footer. After the second page
        // adds r11, the footer has no click listener, marking the last page.
        addReplies(11);
        ComentReplyListActivity replies = openReplies("4");
        ListView list = (ListView) replies.findViewById(R.id.list_container);
        TestServer.idleUntil(() -> rows(list).getCount() == 10);
        assertTrue(footer(list).hasOnClickListeners());
        footer(list).performClick();
        TestServer.idleUntil(() -> rows(list).getCount() == 11);
        assertEquals("r11", text(list, 10, R.id.commentContent));
        assertFalse(footer(list).hasOnClickListeners());
    }

    @Test
    public void pagesAddedToNoRepliesAreAllKept() throws Exception {
        // The adapter is tested on its own: starting empty, the same one-item page appended twice
        // gives 2 rows, so pages are kept as given and not merged.
        ReplaysAdapter adapter = new ReplaysAdapter();
        adapter.setData(new JSONArray(), true);
        JSONArray page = new JSONArray().put(new JSONObject().put("content", "r1"));
        adapter.setDataAll(page, true);
        adapter.setDataAll(page, true);
        assertEquals(2, adapter.getCount());
    }

    @Test
    public void aReplyRowRecycledWhileItsAvatarLoadsLoadsNoOtherAvatar() throws Exception {
        // Only the first reply has an avatar, served by the test server. avatarAfterRecycling
        // binds a row to it and then reuses that row for the second reply, and null means the row
        // is left loading nothing.
        call("POST", "api/comment/add", "id=1001&commentid=4&uid=u1&nickname=n&content=r1&avatar=" + server.url() + "api/app/qrcode.png");
        call("POST", "api/comment/add", "id=1001&commentid=4&uid=u2&nickname=m&content=r2");
        ListView list = (ListView) openReplies("4").findViewById(R.id.list_container);
        TestServer.idleUntil(() -> rows(list).getCount() == 2);
        assertNull(avatarAfterRecycling(list, 0, 1));
    }

    @Test
    public void aFailedLoadMoreStopsAndAsksForTheSamePageAgain() throws Exception {
        addReplies(11);
        ComentReplyListActivity replies = openReplies("4");
        ListView list = (ListView) replies.findViewById(R.id.list_container);
        TestServer.idleUntil(() -> rows(list).getCount() == 10);
        // A copy-on-write list, because the route handler adds to it on a server thread while the
        // test thread reads it.
        List<String> pages = new CopyOnWriteArrayList<String>();
        // From here on, every reply-list request records its page parameter and then fails.
        server.route("api/comment/reply-list/*", request -> {
            pages.add(request.param("page"));
            throw new Exception("down");
        });
        View spinner = footer(list).findViewById(R.id.xlistview_footer_progressbar);
        footer(list).performClick();
        // The spinner shows while the request is pending and is hidden after the failure. The
        // second tap must ask for page "2" again and leave the 10 rows in place.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        TestServer.idleUntil(() -> spinner.getVisibility() == View.GONE);
        footer(list).performClick();
        TestServer.idleUntil(() -> pages.size() == 2);
        assertEquals(Arrays.asList("2", "2"), pages);
        assertEquals(10, rows(list).getCount());
    }
}
