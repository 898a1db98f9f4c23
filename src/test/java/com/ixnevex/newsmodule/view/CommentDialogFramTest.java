package com.ixnevex.newsmodule.view;

import static com.ixnevex.newsmodule.CommentTests.call;
import static com.ixnevex.newsmodule.CommentTests.openComments;
import static com.ixnevex.newsmodule.CommentTests.signIn;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;
import testsupport.TestServer;

/** The pop-up comment editor the video detail uses. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogFramTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postsACommentOnItsArticleAndCloses() throws Exception {
        signIn("u3", "小三");
        CommentActivity activity = openComments("5");
        CommentDialogFram dialogFram = new CommentDialogFram(activity);
        dialogFram.articleItem = ArticleItem.parse("{\"id\":6}");
        dialogFram.show(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentEdit)).setText("视频不错");
        dialog.findViewById(R.id.submitComment).performClick();
        TestServer.idleUntil(() -> !dialog.isShowing());
        assertTrue(call("GET", "api/comment/list?id=6", null).contains("视频不错"));
    }
}
