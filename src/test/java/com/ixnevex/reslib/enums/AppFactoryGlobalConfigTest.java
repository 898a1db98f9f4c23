package com.ixnevex.reslib.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Color;

import com.ixnevex.model.interfaces.DataInvokeCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AppFactoryGlobalConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Loads the config through the callback; returns what success or fault got. */
    private Object load() throws Exception {
        final AtomicReference<Object> answer = new AtomicReference<Object>();
        AppFactoryGlobalConfig.loadAppServerConfigInfo(context, new DataInvokeCallBack<AppServerConfigInfo>() {
            @Override
            public void success(AppServerConfigInfo config) {
                answer.set(config);
            }

            @Override
            public void fault(Object error) {
                answer.set(error == null ? "fault" : error);
            }
        });
        TestServer.idleUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void serverConfigIsReadKeptAndSurvivesAnUnreachableServer() throws Exception {
        ContentServer server = TestServer.start();
        AppServerConfigInfo config = (AppServerConfigInfo) load();
        assertEquals(Color.parseColor("#1E88E5"), config.getMainColor());
        assertEquals("2", config.getFrame());
        assertEquals(server.seed.getJSONArray("catalogs").length(), config.getCatalogs().size());
        server.stop();

        Object fault = load();
        assertNotNull(fault);
        AppFactoryGlobalConfig.restoreAppServerConfigInfo(context);
        assertEquals("2", AppFactoryGlobalConfig.getAppServerConfigInfo(context).getFrame());
    }

    @Test
    public void withNoConfigEverLoadedTheDefaultsApply() throws Exception {
        TestServer.start().stop();
        load();
        AppServerConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(context);
        assertEquals("", config.getFrame());
        assertEquals(new AppServerConfigInfo().getMainColor(), config.getMainColor());
    }
}
