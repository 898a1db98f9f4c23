package com.ixnevex.assembly.app;

import static org.junit.Assert.assertFalse;

import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.NightModelUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExceptionApplicationTest {

    @Test
    public void startRestoresTheNightModeTheSettingsSaved() {
        ExceptionApplication app = (ExceptionApplication) RuntimeEnvironment.getApplication();
        new ConfiguRation(app).shardBoolean(NightModelUtils.GET_DAY_NIGHT_MODEL, false);
        NightModelUtils.isDay = true;
        app.onCreate();
        assertFalse(NightModelUtils.isDay);
    }
}
