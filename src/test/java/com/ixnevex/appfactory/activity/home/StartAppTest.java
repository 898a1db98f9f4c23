/*
 * Starts the home screen under Robolectric with native graphics. It runs against the content
 * server named by the server.url property, or against one started for each test. It waits for the
 * news text, draws the window into PNG files and checks that the user centre header is painted in
 * the server's main colour. It then taps the header and each list row, recording which screen each
 * tap starts. The server field is set only when this class started the server, so tearDown stops
 * nothing it did not start.
 */
package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import contentserver.ContentServer;
import testsupport.TestServer;

/**
 * The start: the launcher under Robolectric against the content server (-Dserver.url, else one
 * started here); saves target/home.png (tabs and news) and target/usercenter.png and prints the
 * texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // An unset property gives the empty default, so an empty value means no external server
        // was given.
        String url = System.getProperty("server.url", "");
        if (url.isEmpty()) {
            server = TestServer.start();
        } else {
            // With an external URL the app is pointed at it and the server field stays null.
            DataInvokeUtil.ServerURL = url;
        }
    }

    @After
    public void tearDown() {
        // The field is null when an external server was used; that server is left running.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void startShowsTabsAndNewsThenTheUserCenterInServerMainColour() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final List<String> texts = new ArrayList<String>();
        // The list is cleared on each check so it holds only the current view tree, not texts
        // piled up from earlier passes.
        TestServer.idleUntil(() -> {
            texts.clear();
            collectTexts(home.getWindow().getDecorView(), texts);
            return texts.contains("要闻：城市新闻 1");
        });
        // The picture is saved only after the wait, so it shows the tabs and the news.
        save(home, "target/home.png");
        System.out.println("home shows: " + texts);
        assertTrue(texts.containsAll(Arrays.asList("要闻", "本地", "视频")));

        // The tap's work is posted to the main looper, which is idled before drawing.
        home.findViewById(com.ixnevex.appfactory.R.id.menuBtnContainer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // save lays the window out at 720 x 1280 first, so the header's position is read from that
        // layout.
        Bitmap picture = save(home, "target/usercenter.png");
        texts.clear();
        collectTexts(home.findViewById(com.ixnevex.appfactory.R.id.user_center), texts);
        System.out.println("user centre shows: " + texts);

        int mainColour = AppFactoryGlobalConfig.getAppServerConfigInfo(home).getMainColor();
        View header = home.findViewById(com.ixnevex.appfactory.R.id.user_center_header);
        // Pinning the colour to the seeded value keeps the pixel check from passing on a default
        // colour.
        assertEquals(Color.parseColor("#1E88E5"), mainColour);
        // The pixel sampled is two pixels in from the header's left and top edges.
        assertEquals(mainColour, picture.getPixel(header.getLeft() + 2, header.getTop() + 2));
        assertTrue(texts.contains("设置"));
        assertTrue(texts.contains(RuntimeEnvironment.getApplication().getString(
                com.ixnevex.appfactory.R.string.usercenter_sign_in)));

        // signed out, the header and "my comments" lead to sign-in; each row opens a declared screen
        home.findViewById(com.ixnevex.appfactory.R.id.user_center_header).performClick();
        // The first entry is the header tap's screen, and then one entry is added per row. The six
        // expected names therefore mean one header plus five rows.
        List<String> opened = new ArrayList<String>();
        opened.add(openedScreen(home));
        ListView rows = (ListView) home.findViewById(com.ixnevex.appfactory.R.id.user_center_list);
        for (int i = 0; i < rows.getCount(); i++) {
            // The list itself is passed as the clicked view, and the position doubles as the id.
            rows.performItemClick(rows, i, i);
            opened.add(openedScreen(home));
        }
        assertEquals(Arrays.asList("LoginActivity", "MyCollectionActivity", "LoginActivity",
                "UserWatchHistoryActivity", "SettingHomeActivity", "ShareAppActivity"), opened);
    }

    /** The simple name of the screen the home started last, which the manifest must declare. */
    private static String openedScreen(HomeActivity home) {
        // Each call takes the next queued start. If a tap started nothing, the intent is null and
        // the next line throws.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // resolveActivity gives null when the manifest declares no such screen, so an undeclared
        // screen fails the test.
        ComponentName screen = intent.resolveActivity(home.getPackageManager());
        // For example, "a.b.LoginActivity" gives "LoginActivity". A name without a dot gives -1 +
        // 1 = 0, which keeps the whole name.
        return screen.getClassName().substring(screen.getClassName().lastIndexOf('.') + 1);
    }

    /** Draws the window as a 720 x 1280 screen into a PNG file. */
    private static Bitmap save(HomeActivity home, String file) throws Exception {
        View window = home.getWindow().getDecorView();
        // Exact specs force the size whatever the activity laid out before.
        window.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 720, 1280);
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The path needs a directory part, because getParentFile is null for a bare name.
        new File(file).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private static void collectTexts(View view, List<String> into) {
        // A view that is invisible or gone is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Texts are gathered depth-first, parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
