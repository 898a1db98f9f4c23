package com.ixnevex.newsmodule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The way to an article's comments from the article page. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void theArticlePageOpensItsComments() {
        ArticleItem article = ArticleItem.parse("{\"id\":1001,\"title\":\"要闻\",\"url\":\"http://news.example/1001\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("data", article);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        View comments = detail.findViewById(R.id.base_titlebar_more_text);
        assertEquals(View.VISIBLE, comments.getVisibility());
        comments.performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, ((ArticleItem) next.getParcelableExtra("data")).getId());
    }
}
