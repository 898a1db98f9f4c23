package com.ixnevex.newsmodule.activity;

import android.os.Bundle;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.NewsCommentFragment;

/** The comment page of an article (extra "data"): NewsCommentFragment with its own input bar. */
public class CommentActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.comment_title));
        if (savedInstanceState == null) {
            ArticleItem articleItem = getIntent().getParcelableExtra("data");
            Bundle args = new Bundle();
            args.putParcelable("data", articleItem);
            // "tag" hides the fragment's button that opens this page.
            args.putBoolean("tag", true);
            NewsCommentFragment fragment = new NewsCommentFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.commentFragmentContainer, fragment).commit();
        }
    }
}
