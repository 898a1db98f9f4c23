/*
 * Robolectric tests for how a tapped list row opens its page and for the article detail page. Each
 * test runs against a fresh local content server, and tearDown turns day mode back on. The first
 * test taps rows on the home's first tab, checks which activity each tap starts, then builds the
 * article page from the captured intent. The page must load the article url in the chosen font
 * size and open the comments from the title bar. openArticle builds the article page straight from
 * an intent for article 1001; the night-mode and recreate tests use it.
 */
package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.activity.ImgTxtNewsFontControl;
import com.ixnevex.newsmodule.activity.NewsDetailActivity;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.fragment.BaseNewsListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class NewsItemClickUtilsTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // The night-mode test sets this static to false, so it is set back here to keep other
        // tests in day mode.
        NightModelUtils.isDay = true;
    }

    /** The article page for an article at the server's url 1001. */
    private ActivityController<NewsDetailActivity> openArticle() {
        // Only the url is set on the item; the page loads that url.
        ArticleItem item = new ArticleItem();
        item.setUrl(server.url() + "api/news/content/1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", item);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
    }

    @Test
    public void aTappedRowOpensItsPageInTheChosenFontSizeWithItsComments() throws Exception {
        HomeActivity home = Home.start();
        final BaseNewsListFragment page = (BaseNewsListFragment) Home.tab(home, 0);
        TestServer.idleUntil(() -> page.mLoadingView != null && page.mLoadingView.getVisibility() == View.GONE);
        ListView list = page.mCatalogContentItemListView;

        // a video (the sixth row) opens the video page, an article the article page
        list.performItemClick(null, list.getHeaderViewsCount() + 5, 0);
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoVodDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1006, ((ArticleItem) video.getParcelableExtra("data")).getId());
        // The first article row, article 1001, gives the intent used for the article page.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent article = shadowOf(home).getNextStartedActivity();

        // The LARGE size is chosen before the page is built, with no WebView passed, and the page
        // then shows it as a text zoom of 120.
        new ImgTxtNewsFontControl(home).setWebViewFont(null, ImgTxtNewsFontControl.TYPE.LARGE);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        WebView webView = (WebView) detail.findViewById(R.id.mWebBrowser);
        assertEquals(server.url() + "api/news/content/1001", shadowOf(webView).getLastLoadedUrl());
        assertEquals(120, webView.getSettings().getTextZoom());
        // The title is the catalog name of the first tab.
        assertEquals("要闻", detail.getTitle().toString());

        // the title bar's "more" opens the article's comments
        detail.findViewById(R.id.base_titlebar_more_text).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(1001, ((ArticleItem) comments.getParcelableExtra("data")).getId());
    }

    @Test
    public void theArticlePageOpensInNightColoursInNightMode() {
        // Set before openArticle, so the page is created in night mode.
        NightModelUtils.isDay = false;
        NewsDetailActivity detail = openArticle().get();
        View page = detail.getSupportFragmentManager().findFragmentById(R.id.news_detail_container).getView();
        assertEquals(NightModeManager.getColor(detail, NightModeManager.TYPE_NIGHT_BG),
                ((ColorDrawable) page.getBackground()).getColor());
    }

    @Test
    public void theArticlePageLoadsItsUrlAgainWhenRecreated() {
        ActivityController<NewsDetailActivity> detail = openArticle();
        // as a rotation does: the page is built again from its saved state
        detail.recreate();
        WebView webView = (WebView) detail.get().findViewById(R.id.mWebBrowser);
        // After recreate, the new activity's WebView has loaded the same article url again.
        assertEquals(server.url() + "api/news/content/1001", shadowOf(webView).getLastLoadedUrl());
    }
}
