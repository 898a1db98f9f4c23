package com.ixnevex.newsmodule.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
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

import contentserver.ContentServer;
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
    }

    @Test
    public void tappedRowOpensItsPageInTheChosenFontSize() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CatalogItem catalog = new CatalogItem();
        catalog.setCatid("103");
        catalog.setCatname("视频");
        final BaseNewsListFragment fragment = (BaseNewsListFragment) AppModuleUtils.getViewContentFragment(catalog);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestServer.idleUntil(() -> fragment.mLoadingView.getVisibility() == View.GONE);

        // a video opens the video page; its item and catalog also show as an article page
        ListView list = fragment.mCatalogContentItemListView;
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoVodDetailActivity.class.getName(), intent.getComponent().getClassName());
        ArticleItem item = intent.getParcelableExtra("data");
        assertEquals(1037, item.getId());

        new ImgTxtNewsFontControl(activity).setWebViewFont(null, ImgTxtNewsFontControl.TYPE.LARGE);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        WebView webView = (WebView) detail.findViewById(R.id.mWebBrowser);
        assertEquals(server.url() + "api/news/content/1037", shadowOf(webView).getLastLoadedUrl());
        assertEquals(120, webView.getSettings().getTextZoom());
        assertEquals("视频", detail.getTitle().toString());
    }
}
