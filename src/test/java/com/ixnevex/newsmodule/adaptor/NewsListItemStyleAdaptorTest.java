/*
 * Checks that the news style catalog's list gives each article type and style the right row
 * holder, layout and clicks, and that a recycled row rebinds correctly. Each test starts a fresh
 * content server and home, opens tab 5's list and waits until it has loaded. The helpers row and
 * rebind turn an article index into a list position by skipping the header views. rebind appends
 * to the adapter's own data list and binds that new last item into an existing row, which
 * reproduces recycling.
 */
package com.ixnevex.newsmodule.adaptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CatalogPageActivity;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.adaptor.activity.ActivityStyle1ViewHolder;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.ixnevex.newsmodule.adaptor.component.SliceLineHolder;
import com.ixnevex.newsmodule.adaptor.groupimage.ExtraPhotoGroupStyle1ViewHolderTag;
import com.ixnevex.newsmodule.adaptor.groupimage.ExtraPhotoGroupStyle2ViewHolderTag;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoDefaultStyleHolder;
import com.ixnevex.newsmodule.adaptor.groupimage.GroupPhotoNewsDefaultStyle4MutipleImgModeHolder;
import com.ixnevex.newsmodule.adaptor.topic.TopicNewsDefaultStyleHolderTag;
import com.ixnevex.newsmodule.adaptor.video.live.LiveNewsViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

/** The style catalog's tab: one row of each type and style, from the server. */
@RunWith(RobolectricTestRunner.class)
public class NewsListItemStyleAdaptorTest {
    /**
     * Started before each test and stopped after it, so no test sees another's seed changes.
     */
    private ContentServer server;
    private FragmentActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Home.start();
        list = (ListView) Home.tab(activity, 5).getView().findViewById(R.id.mCatalogContentItemListView);
        // The list's adapter wraps NewsListItemStyleAdaptor in a HeaderViewListAdapter, so this
        // count includes header and footer views as well as articles; waiting for more than 13
        // lets the first test read its 13 rows.
        TestServer.idleUntil(() -> list.getAdapter().getCount() > 13);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the row bound, as a recycled row, to an article added at the list's end */
    private View rebind(View row, JSONObject article) {
        // Unwraps the header adapter to reach the live list that getView reads from. Adding to it
        // needs no notify call because getView is then called directly.
        List<ArticleItem> items = ((NewsListItemStyleAdaptor) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getListContentData();
        items.add(ArticleItem.parse(article));
        // The position is the header count plus the new last index: with 1 header and 14 articles
        // after the add, it is 1 + 14 - 1 = 14. Passing row as the convert view makes the adapter
        // reuse it, carrying over whatever the earlier binding left.
        return list.getAdapter().getView(list.getHeaderViewsCount() + items.size() - 1, row, list);
    }

    /** the row of the list's i-th article */
    private View row(int i) {
        // A null convert view forces a freshly inflated row, so no earlier binding leaks into what
        // the test reads.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    @Test
    public void eachTypeAndStyleGetsItsHolder() {
        // Indexed by article position. A null entry skips the holder check for that row: row 11 is
        // the featured grid, which the next test covers. Rows 9 and 10 both expect
        // CMSFieldStyleHolder.
        Class<?>[] holders = {NewsListViewBaseStyleHolder.class, ExtraBaseStyleViewHolderTag.class,
                GroupPhotoDefaultStyleHolder.class, ExtraPhotoGroupStyle1ViewHolderTag.class,
                ExtraPhotoGroupStyle2ViewHolderTag.class, GroupPhotoNewsDefaultStyle4MutipleImgModeHolder.class,
                TopicNewsDefaultStyleHolderTag.class, LiveNewsViewHolder.class, ActivityStyle1ViewHolder.class,
                CMSFieldStyleHolder.class, CMSFieldStyleHolder.class, null, SliceLineHolder.class};
        for (int i = 0; i < holders.length; i++) {
            View row = row(i);
            if (holders[i] != null) {
                // Compares the tag's exact class, so a subclass of the expected holder fails too.
                assertEquals("row " + i, holders[i], row.getTag().getClass());
            }
        }
        TextView topic = (TextView) row(6).findViewById(R.id.newsTypeLabel);
        assertEquals("专题", topic.getText().toString());
        assertEquals("直播", ((TextView) row(7).findViewById(R.id.newsTypeLabel)).getText().toString());
        assertEquals("样式：CMS 标题", ((TextView) row(9).findViewById(R.id.newsTitile)).getText().toString());
        assertEquals(View.VISIBLE, row(10).findViewById(R.id.img3).getVisibility());
        // distinct view types for distinct layouts
        int types = list.getAdapter().getViewTypeCount();
        for (int i = 0; i < holders.length; i++) {
            // ListView's recycler needs every item view type to fall below getViewTypeCount; a
            // type out of range there would break row reuse.
            assertTrue(list.getAdapter().getItemViewType(list.getHeaderViewsCount() + i) < types);
        }
    }

    @Test
    public void aFeaturedCellOpensItsArticleAndMoreItsCatalog() {
        View row = row(11);
        GridView grid = (GridView) row.findViewById(R.id.jinghuaItemGridView);
        // The featured row's grid shows the four cells the server gives.
        assertEquals(4, grid.getAdapter().getCount());
        TextView duration = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.videoDurationTxt);
        assertEquals(View.VISIBLE, duration.getVisibility());
        assertEquals("02:10", duration.getText().toString());
        // Clicks cell 1, the second cell; the click goes to the grid's item click listener.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        // getNextStartedActivity removes the intent it returns, so the second call after the
        // "more" click sees only the catalog page.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoVodDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("精华视频 2", ((ArticleItem) opened.getParcelableExtra("data")).getTitle());
        row.findViewById(R.id.moreNews).performClick();
        opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatalogPageActivity.class.getName(), opened.getComponent().getClassName());
        // The "more" button passes its catalog under the "catalog" extra; the featured row here
        // belongs to catalog 103.
        assertEquals("103", ((CatalogItem) opened.getParcelableExtra("catalog")).getCatid());
    }

    @Test
    public void aRecycledThreeImageRowWithoutImagesShowsItsOwnLabels() throws Exception {
        // Row 5 is bound by GroupPhotoNewsDefaultStyle4MutipleImgModeHolder. It is rebound to a
        // type 2, style 3 article that has no images, a refer name that is gone and a hit count of
        // 7, so the row must show this article's labels and not the previous row's.
        View row = rebind(row(5), new JSONObject().put("type", 2).put("style", 3).put("title", "无图").put("hitCount", 7));
        assertEquals(View.GONE, row.findViewById(R.id.newsReferNameLabel).getVisibility());
        assertEquals("7", ((TextView) row.findViewById(R.id.newsHitCountLabel)).getText().toString());
    }

    @Test
    public void aRecycledPhotoRowWithoutImagesShowsTheDefaultPicture() throws Exception {
        JSONObject article = new JSONObject().put("type", 2).put("style", 2).put("title", "图集");
        // Row 4 is an ExtraPhotoGroupStyle2ViewHolderTag row. Its image comes from the test
        // server, so the image load really finishes.
        View row = rebind(row(4), article.put("image", new JSONArray().put(new JSONObject().put("src", server.url() + "api/app/qrcode.png"))));
        ImageView img1 = (ImageView) row.findViewById(R.id.img1);
        // A BitmapDrawable shows that the first image has loaded into img1.
        TestServer.idleUntil(() -> img1.getDrawable() instanceof BitmapDrawable);
        article.remove("image");
        // The same row is rebound to a second appended article without images. img1 must then fall
        // back to a ColorDrawable and not keep the bitmap from before.
        rebind(row, article);
        assertTrue(img1.getDrawable() instanceof ColorDrawable);
    }
}
