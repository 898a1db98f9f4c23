/*
 * Robolectric tests for the video detail page, each against a fresh local content server whose
 * seed config is parsed into the app's global config before the test runs. Every test calls open
 * first: it routes a seed video through NewsItemClickUtils as a list tap would, takes the intent
 * that produces and builds VideoVodDetailActivity from it. It then keeps the activity, its
 * controller and the detail fragment in fields for the test to use. The tests then drive playback,
 * the related-videos grid, likes, collecting, sharing, downloading, comments and the watch
 * history. Where a result comes back asynchronously, they use TestServer.idleUntil or advance the
 * main looper clock.
 */
package com.ixnevex.newsmodule.fragment.video.vod;

import static com.ixnevex.newsmodule.CommentTests.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.appfactory.activity.setting.SettingHomeActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.activity.NewsDetailActivity;
import com.ixnevex.newsmodule.activity.UserWatchHistoryActivity;
import com.ixnevex.newsmodule.activity.VideoDownloadActivity;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.model.VideoPlayHistory;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppServerConfigInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VideoVodDetailFragmentTest {
    private ContentServer server;
    /**
     * Kept so tests can pause and resume the page; this field and the next two are null until open
     * has run.
     */
    private ActivityController<VideoVodDetailActivity> controller;
    private VideoVodDetailActivity activity;
    private VideoVodDetailFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // the seed's config, as the app has it once started (member features on)
        AppFactoryGlobalConfig.restoreAppServerConfigInfo(RuntimeEnvironment.getApplication());
        // Assigned after the restore call, so the config parsed from the seed is what the page
        // reads.
        AppFactoryGlobalConfig.ServerAppConfigInfo = AppServerConfigInfo.parse(server.seed.getJSONObject("config"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks for the id first in catalog 103's article list, then in the seed's related videos, and
     * returns the first match parsed as an ArticleItem; an id in neither fails the test.
     */
    private ArticleItem seedVideo(int id) throws Exception {
        JSONArray list = server.seed.getJSONObject("articles").getJSONArray("103");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt("id") == id) {
                return ArticleItem.parse(list.getJSONObject(i));
            }
        }
        JSONArray related = server.seed.getJSONObject("videos").getJSONArray("related");
        for (int i = 0; i < related.length(); i++) {
            if (related.getJSONObject(i).getInt("id") == id) {
                return ArticleItem.parse(related.getJSONObject(i));
            }
        }
        throw new AssertionError("no video " + id);
    }

    /** Opens the video as a tap on a list row does, and waits for its related videos. */
    private void open(int id) throws Exception {
        // A plain FragmentActivity is the launching context; the intent it starts is only recorded
        // by its shadow, then used to build the video page.
        FragmentActivity list = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CatalogItem catalog = new CatalogItem();
        // Catalog 103 is the list that seedVideo searches first.
        catalog.setCatid("103");
        catalog.setCatname("视频");
        NewsItemClickUtils.OpenItemNewsHandle(list, 5, seedVideo(id), catalog);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoVodDetailActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(VideoVodDetailActivity.class, intent).setup();
        activity = controller.get();
        // The detail fragment is the one in videoDetailContainer; the later waits and clicks go
        // through it.
        fragment = (VideoVodDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.videoDetailContainer);
        // The loading view goes to GONE once the related videos are in, so the grid can be checked
        // right after open.
        TestServer.idleUntil(() -> fragment.mLoadingView.getVisibility() == View.GONE);
    }

    private void waitForStream() throws Exception {
        // mp4Data is set only once the video's stream address has been resolved.
        TestServer.idleUntil(() -> activity.mp4Data != null);
    }

    private void tapRelated(int position) {
        GridView grid = fragment.jinghuaItemViewHolder.jinghuaItemGridView;
        // No row view is passed; the grid's item listener acts on the position alone.
        grid.performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aListVideoOpensTheVideoPageAndPlaysItsStream() throws Exception {
        // autoplay on in the settings: the video plays on opening
        SettingHomeActivity settings = Robolectric.setupActivity(SettingHomeActivity.class);
        // Each click toggles the switch, so this one turns autoplay on and the click further down
        // turns it off again for the second open.
        settings.findViewById(com.ixnevex.appfactory.R.id.autoplay_switch).performClick();
        open(1036);
        waitForStream();
        // The stream address is the server url plus api/video/media/ and the id with .mp4, here
        // 1036.mp4.
        assertEquals(server.url() + "api/video/media/1036.mp4", activity.mp4Data);
        assertEquals(activity.item.getTitle(), fragment.videoTitile.getText().toString());
        assertEquals(View.VISIBLE, fragment.lemesaylinly.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time moved the player to at least 2000 ms, so playback began on
        // opening.
        assertTrue(activity.videoPlayer.getCurrentPosition() >= 2000);

        // autoplay off: the player waits for a tap on its area
        settings.findViewById(com.ixnevex.appfactory.R.id.autoplay_switch).performClick();
        open(1036);
        waitForStream();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After the same two seconds the position is still 0, so nothing plays until the player
        // area is tapped.
        assertEquals(0, activity.videoPlayer.getCurrentPosition());
        activity.findViewById(R.id.videoPlayerView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.videoPlayer.getCurrentPosition() >= 2000);
    }

    @Test
    public void aRelatedVideoPlaysInPlace() throws Exception {
        open(1036);
        assertEquals(View.VISIBLE, fragment.jinghuaItemViewHolder.jinghuaItemGridView.getVisibility());
        // The seed gives four related videos; position 0 is video 6001, and position 3 opens
        // another kind of page.
        assertEquals(4, fragment.jinghuaItemViewHolder.jinghuaItemGridView.getCount());
        tapRelated(0);
        assertEquals(6001, activity.item.getId());
        assertEquals("纪录片：江河源头", fragment.videoTitile.getText().toString());
        assertEquals("沿着江河走到源头，看雪山与草原。", fragment.videoIntroduce.getText().toString());
        // likes and the comment dialog follow the new video
        assertEquals("5", fragment.vido_likes_badgeView.getText().toString());
        assertEquals(6001, fragment.commentDialogFram.articleItem.getId());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent carries the new video under "data".
        assertEquals(6001, ((ArticleItem) sent.get(sent.size() - 1).getParcelableExtra("data")).getId());
        waitForStream();
        assertEquals(server.url() + "api/video/media/6001.mp4", activity.mp4Data);
        // The page reloads for the new video; the wait lets that reload finish before teardown
        // stops the server.
        TestServer.idleUntil(() -> fragment.mLoadingView.getVisibility() == View.GONE);
    }

    @Test
    public void aTypeNineRelatedItemOpensThroughNewsItemClickUtils() throws Exception {
        open(1036);
        tapRelated(3);
        // This item opens NewsDetailActivity through NewsItemClickUtils, and the video page keeps
        // video 1036.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1036, activity.item.getId());
        assertEquals(1036, fragment.articleItem.getId());
    }

    @Test
    public void likeThenUnlikeShowsTheServersCount() throws Exception {
        open(6001);
        // Video 6001 starts with 5 likes: a like makes it 6, and the unlike brings it back to 5.
        assertEquals("5", fragment.vido_likes_badgeView.getText().toString());
        fragment.vido_likes.performClick();
        TestServer.idleUntil(() -> fragment.vido_likes.isSelected());
        assertEquals("6", fragment.vido_likes_badgeView.getText().toString());
        assertEquals(activity.getString(R.string.dianzan_true), ShadowToast.getTextOfLatestToast());
        fragment.vido_likes.performClick();
        TestServer.idleUntil(() -> !fragment.vido_likes.isSelected());
        assertEquals("5", fragment.vido_likes_badgeView.getText().toString());
    }

    @Test
    public void aLikeTheServerRefusesShowsTheFailure() throws Exception {
        // the guest has liked it already: the server refuses another like
        call("POST", "api/video/support", "id=1036&uid=UserInfo");
        open(1036);
        fragment.vido_likes.performClick();
        TestServer.idleUntil(() -> activity.getString(R.string.dianzan_fail).equals(ShadowToast.getTextOfLatestToast()));
        // The refused like leaves the like button unselected.
        assertFalse(fragment.vido_likes.isSelected());
    }

    @Test
    public void collectAndUncollectAsAGuest() throws Exception {
        open(1036);
        fragment.collectionVideo.performClick();
        // "UserInfo" is the key the guest's collection is read under here, and extendField holds
        // the catalog id 103 passed in by open.
        List<ArticleItem> collected = CollectionUtils.getCollectionNewsList(activity, "UserInfo");
        assertEquals(1, collected.size());
        assertEquals("103", collected.get(0).extendField);
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.video_collection_check, shadowOf(fragment.collectionVideo.normalImg).getCreatedFromResId());
        fragment.collectionVideo.performClick();
        assertFalse(CollectionUtils.hadCollectionNewsItem(activity, "UserInfo", activity.item));
        assertEquals(R.drawable.video_collection_uncheck, shadowOf(fragment.collectionVideo.normalImg).getCreatedFromResId());
        // collected elsewhere meanwhile: the icon follows on resume
        CollectionUtils.addCollectionNewsItem(activity, "UserInfo", activity.item);
        // The pause and resume make the page read the collection again, so the icon turns checked
        // without a click.
        controller.pause().resume();
        assertEquals(R.drawable.video_collection_check, shadowOf(fragment.collectionVideo.normalImg).getCreatedFromResId());
    }

    @Test
    public void shareOpensThePopupAndSharesTheVideo() throws Exception {
        open(1036);
        fragment.shareBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((GridView) popup.getContentView()).performItemClick(null, 0, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.item.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = server.url() + "api/news/content/1036";
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        // The shared link points at the server's article content for 1036, and fetching that path
        // returns the video's page.
        assertTrue(call("GET", link.substring(server.url().length()), null).contains("<h2>视频：航拍新闻 1"));
    }

    @Test
    public void downloadSavesTheStream() throws Exception {
        open(1036);
        waitForStream();
        fragment.downloadVideo.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDownloadActivity.class.getName(), intent.getComponent().getClassName());
        final VideoDownloadActivity download = Robolectric.buildActivity(VideoDownloadActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> download.savedFile != null);
        // The seeded stream is 4096 bytes and is saved under the video id, as 1036.mp4.
        assertEquals(4096, download.savedFile.length());
        assertTrue(download.savedFile.getName().equals("1036.mp4"));
    }

    @Test
    public void aVideoWithoutStreamCannotBeDownloaded() throws Exception {
        open(6003);
        // With no condition to wait on, the test sleeps in real time and then drains the main
        // looper; mp4Data stays null for video 6003.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        fragment.downloadVideo.performClick();
        assertNull(activity.mp4Data);
        assertEquals("视频资源数据为空", ShadowToast.getTextOfLatestToast());
        // Without a stream, the download button shows a toast and starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // comments are off for this video
        assertEquals(View.GONE, fragment.lemesaylinly.getVisibility());
    }

    @Test
    public void commentCountOpensCommentsAndTheBarPostsAComment() throws Exception {
        // A saved user, id u-1, lets the comment bar post a comment.
        UserInfo.saveUserInfo(new JSONObject().put("userid", "u-1").put("nickname", "观众"), RuntimeEnvironment.getApplication());
        open(1036);
        fragment.letmeSaybnt.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1036, ((ArticleItem) intent.getParcelableExtra("data")).getId());

        fragment.lemesaylinly.performClick();
        // The comment bar opens a dialog, which is the latest dialog here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.commentEdit)).setText("好看");
        dialog.findViewById(R.id.submitComment).performClick();
        // The dialog closes once the post has succeeded.
        TestServer.idleUntil(() -> !dialog.isShowing());
        assertEquals(activity.getString(R.string.comment_send_ok), ShadowToast.getTextOfLatestToast());
        // The server's comment list for 1036 now holds the posted text.
        assertTrue(call("GET", "api/comment/list?id=1036", null).contains("好看"));
    }

    @Test
    public void leavingAVideoWritesTheWatchHistory() throws Exception {
        open(1036);
        waitForStream();
        // left unplayed (autoplay is off): nothing is recorded
        controller.pause();
        // Pausing an unplayed video leaves the read list empty.
        assertTrue(CollectionUtils.getReadNewsItems(activity).isEmpty());

        controller.resume();
        activity.findViewById(R.id.videoPlayerView).performClick();
        // 65 seconds of looper time are recorded as a watched time of 65 and shown as 01:05, one
        // minute and five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        controller.pause();
        List<CollectionUtils.ReadNewsItem> read = CollectionUtils.getReadNewsItems(activity);
        assertEquals(1, read.size());
        ArticleItem watched = ArticleItem.parse(read.get(0).newsContent);
        assertEquals(1036, watched.getId());
        // The + "" turns extendField into a String for VideoPlayHistory.parse.
        VideoPlayHistory history = VideoPlayHistory.parse(watched.extendField + "");
        assertEquals(65, history.time);
        assertTrue(history.date > 0);

        // 观看历史 lists it with how far it was watched
        UserWatchHistoryActivity watchHistory = Robolectric.setupActivity(UserWatchHistoryActivity.class);
        ExpandableListView list = watchHistory.findViewById(R.id.watchHistoryList);
        TestServer.idleUntil(() -> list.getExpandableListAdapter() != null);
        // The first child of the first group is built without a recycled view, so it shows this
        // video's row.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals(watched.getTitle(), ((TextView) row.findViewById(R.id.newsTitile)).getText().toString());
        assertEquals(activity.getString(R.string.watchto) + "\t\t01:05",
                ((TextView) row.findViewById(R.id.newsDescription)).getText().toString());
    }
}
