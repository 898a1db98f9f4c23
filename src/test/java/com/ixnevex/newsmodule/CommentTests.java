package com.ixnevex.newsmodule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import testsupport.TestServer;

/** Steps the comment tests share: sign in, open an article's comments, reach rows, type and send. */
public final class CommentTests {

    private CommentTests() {
    }

    public static void signIn(String uid, String nickname) throws Exception {
        UserInfo.saveUserInfo(new JSONObject().put("userid", uid).put("nickname", nickname),
                RuntimeEnvironment.getApplication());
    }

    /** opens an article's comments once both of the fragment's first-page requests (initOther's and onResume's) are answered */
    public static CommentActivity openComments(String articleId) throws Exception {
        return openComments(ArticleItem.parse(new JSONObject().put("id", Integer.parseInt(articleId))
                .put("title", "Article " + articleId).put("url", "http://news.example/" + articleId).toString()));
    }

    public static CommentActivity openComments(ArticleItem article) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("data", article);
        Field client = HTTPClient.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        long before = requests.getCompletedTaskCount();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        TestServer.idleUntil(() -> requests.getCompletedTaskCount() >= before + 2
                && shadowOf(Looper.getMainLooper()).isIdle());
        return activity;
    }

    /** the list's own adapter (without the pull header and load-more footer) */
    public static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** the laid-out row view of an adapter position */
    public static View row(ListView list, int position) {
        View decor = list.getRootView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 6000);
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** the load-more footer: it takes taps only while there are more pages */
    public static View footer(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** taps an action of the comment pop-up last shown */
    public static void popUp(int actionId) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(actionId).performClick();
    }

    /** types into the open comment input and taps send */
    public static void send(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.commentEdit)).setText(text);
        activity.findViewById(R.id.submitComment).performClick();
    }

    /** a request straight to the content server, as another client would make it */
    public static String call(String method, String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(DataInvokeUtil.ServerURL + path).openConnection();
        http.setRequestMethod(method);
        if (form != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = http.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return all.hasNext() ? all.next() : "";
        }
    }

    /**
     * once the list's rows have their avatar, binds a new row to the item at {@code from}; once its
     * avatar is loaded again but not yet shown, the row is recycled for the item at {@code to}.
     * The uri the row's avatar then loads.
     */
    public static String avatarAfterRecycling(ListView list, int from, int to) throws Exception {
        TestServer.idleUntil(() -> !ImageLoader.getInstance().getMemoryCache().keys().isEmpty());
        ImageLoader.getInstance().clearMemoryCache();
        View row = rows(list).getView(from, null, list);
        for (int i = 0; i < 500 && ImageLoader.getInstance().getMemoryCache().keys().isEmpty(); i++) {
            Thread.sleep(20);
        }
        rows(list).getView(to, row, list);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.header_icon));
    }
}
