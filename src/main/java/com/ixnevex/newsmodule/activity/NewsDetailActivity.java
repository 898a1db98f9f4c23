/*
 * Shows an article passed in the intent and offers its comments. onCreate titles the page, adds
 * the web page once and shows the bar's extra button. moreClicked reads the same extra again and
 * opens CommentActivity with it.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.webview.WebViewFragment;

/**
 * The article page: the item (extra "data") at its url in a WebViewFragment, under a back bar
 * titled with the catalog name (extra "catalog").
 */
public class NewsDetailActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArticleItem item = getIntent().getParcelableExtra("data");
        CatalogItem catalogItem = getIntent().getParcelableExtra("catalog");
        // Without a catalog name, the page falls back to a fixed title string.
        if (catalogItem != null && catalogItem.getCatname() != null) {
            setTitle(catalogItem.getCatname());
        } else {
            setTitle(R.string.news_detail_title);
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy; with no item there is no url to load.
        if (savedInstanceState == null && item != null) {
            Fragment fragment = new WebViewFragment();
            Bundle args = new Bundle();
            args.putString(WebViewFragment.ARG_URL, item.getUrl());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.news_detail_container, fragment).commit();
        }
        // the title bar's "评论" opens the article's comments, unless the article takes none
        if (item != null && !"0".equals(item.getIsComment())) {
            // Only an explicit "0" hides the button; parse defaults isComment to "1", so items
            // without the key keep it.
            setMoreText(R.string.comment_title);
            mMoreText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void moreClicked() {
        ArticleItem item = getIntent().getParcelableExtra("data");
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("data", item);
        startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_news_detail;
    }
}
