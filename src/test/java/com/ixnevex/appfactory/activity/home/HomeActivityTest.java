package com.ixnevex.appfactory.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppServerConfigInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

/** Starts of the app when its content server is out of reach. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final ExceptionApplication app = (ExceptionApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NightModelUtils.isDay = true;
        ShareGridDataUtil.isDay = true;
    }

    /** The app started anew (a new process: the application's start, then the launcher) with the server stopped. */
    private HomeActivity restart(ContentServer stopped) {
        AppFactoryGlobalConfig.ServerAppConfigInfo = new AppServerConfigInfo();
        app.onCreate();
        DataInvokeUtil.ServerURL = stopped.url();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static int headerColour(HomeActivity home) {
        return ((ColorDrawable) home.findViewById(R.id.user_center_header).getBackground()).getColor();
    }

    @Test
    public void withoutTheServerTheStartUsesTheConfigAndNightModeKeptBefore() throws Exception {
        // a first start without the server: the default config, no tabs
        ContentServer server = TestServer.start();
        server.stop();
        HomeActivity first = restart(server);
        // a refused request fails after its one retry (HTTPClient), within a second or so
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(first.getSupportFragmentManager().findFragmentById(R.id.home_content));
        assertEquals(new AppServerConfigInfo().getMainColor(), headerColour(first));

        // a start with the server keeps its config; the settings then choose night mode
        server = TestServer.start();
        Home.start();
        new ConfiguRation(app).shardBoolean(NightModelUtils.GET_DAY_NIGHT_MODEL, false);
        server.stop();

        HomeActivity home = restart(server);
        TestServer.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_content) != null);
        assertEquals(Arrays.asList("要闻", "本地", "视频", "组件", "直播", "样式", "周边"), Home.tabLabels(home));
        assertEquals(Color.parseColor("#1E88E5"), headerColour(home));
        assertFalse(NightModelUtils.isDay);
        assertFalse(ShareGridDataUtil.isDay);
    }
}
