/*
 * Tests the settings screen's autoplay and night mode switches and its cache clearing.
 * NightModelUtils.isDay and ShareGridDataUtil.isDay are static fields, so tearDown sets both back
 * to day mode. The cache test fills the image loader's disk cache with a splash file and a photo,
 * marks the splash in preferences, confirms the clear dialog, and checks that only the splash
 * survives. waitOutDoubleClickGuard sleeps in real time because the guard does not follow
 * Robolectric's clock.
 */
package com.ixnevex.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.reslib.enums.NativeDataSaveKey;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SettingHomeActivityTest {

    @After
    public void tearDown() {
        NightModelUtils.isDay = true;
        ShareGridDataUtil.isDay = true;
    }

    /** the settings rows ignore a tap that follows another within half a second of real time */
    private static void waitOutDoubleClickGuard() throws InterruptedException {
        Thread.sleep(600);
    }

    @Test
    public void togglesAutoplayAndNightMode() {
        SettingHomeActivity activity = Robolectric.setupActivity(SettingHomeActivity.class);
        // Only the flip is checked, so the test passes whichever value was stored.
        boolean autoplay = new AppConfig(activity).isAutoplay();
        activity.autoplay_switch.performClick();
        assertEquals(!autoplay, new AppConfig(activity).isAutoplay());

        activity.nightMode_switch.performClick();
        // Idling runs the posted work and delivers the broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The default is true, so reading false means false was written.
        assertFalse(new ConfiguRation(activity).getShardBoolean(NightModelUtils.GET_DAY_NIGHT_MODEL, true));
        assertFalse(NightModelUtils.isDay);
        assertFalse(ShareGridDataUtil.isDay);
        assertEquals(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM,
                shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        // The about row's text takes the night title colour, so the screen recolours itself
        // straight away.
        assertEquals(NightModeManager.getColor(activity, NightModeManager.TYPE_NIGHT_TITLE),
                activity.tvAbout.getCurrentTextColor());
    }

    @Test
    public void clearsTheCacheButKeepsTheSplashImage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The loader is a process-wide singleton and is set up only once.
        if (!ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        String splashUrl = "http://localhost/splash.png";
        // The splash entry is 4096 bytes and the photo 1 MiB; together they are shown as "1MB".
        cache.save(splashUrl, new ByteArrayInputStream(new byte[4096]), null);
        cache.save("http://localhost/photo.png", new ByteArrayInputStream(new byte[1024 * 1024]), null);
        // These two preferences mark a splash as on and name its URL. That is how the clear knows
        // which entry to keep.
        app.getSharedPreferences(NativeDataSaveKey.SplashImage, Context.MODE_PRIVATE).edit()
                .putBoolean(NativeDataSaveKey.SplashImage, true).commit();
        app.getSharedPreferences(NativeDataSaveKey.SplashImageURL, Context.MODE_PRIVATE).edit()
                .putString(NativeDataSaveKey.SplashImageURL, splashUrl).commit();

        final SettingHomeActivity activity = Robolectric.setupActivity(SettingHomeActivity.class);
        TestServer.idleUntil(() -> "1MB".equals(activity.setting_cache.getText().toString()));

        waitOutDoubleClickGuard();
        activity.clearCacheLayout.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing runs only after the positive button of the confirmation.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The label reads "0MB" even though the 4096-byte splash stays.
        TestServer.idleUntil(() -> "0MB".equals(activity.setting_cache.getText().toString()));

        assertTrue(cache.get(splashUrl).exists());
        assertFalse(cache.get("http://localhost/photo.png").exists());
    }
}
