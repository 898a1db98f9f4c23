/*
 * Checks the font size choice from the settings screen: its row shows the current label, a tap
 * opens the size list, and picking the last size stores it, closes the list and updates the
 * settings label.
 */
package com.ixnevex.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnevex.newsmodule.activity.ImgTxtNewsFontControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FontSizeSettingActivityTest {

    @Test
    public void theSettingsRowListsTheSizesKeepsTheOneChosenAndShowsIt() throws Exception {
        ActivityController<SettingHomeActivity> settings = Robolectric.buildActivity(SettingHomeActivity.class).setup();
        // A separate control gives the expected labels and reads back the stored font.
        ImgTxtNewsFontControl control = new ImgTxtNewsFontControl(settings.get());
        assertEquals(control.getWebViewFontLabel(ImgTxtNewsFontControl.TYPE.NORMAL),
                settings.get().currentFontSize.getText().toString());
        // the settings rows ignore a tap that follows another within half a second of real time
        Thread.sleep(600);
        settings.get().imgTxtNewsDetailFont.performClick();
        Intent next = shadowOf(settings.get()).getNextStartedActivity();
        // The intent the settings tap started is replayed, so the size screen gets the same
        // extras.
        FontSizeSettingActivity activity = Robolectric.buildActivity(FontSizeSettingActivity.class, next).setup().get();

        int sizes = control.fontSizeLable.size();
        assertEquals(sizes, activity.fontSizeList.getCount());
        // The last position is picked so the choice differs from the default NORMAL, assuming
        // NORMAL is not last.
        ImgTxtNewsFontControl.TYPE last = activity.fontSizeListArray.get(sizes - 1);
        activity.fontSizeList.performItemClick(null, sizes - 1, 0);
        assertTrue(activity.isFinishing());
        assertEquals(last, new ImgTxtNewsFontControl(activity).getWebViewFont());
        // Pausing and resuming makes the settings screen re-read the stored size.
        settings.pause().resume();
        assertEquals(control.getWebViewFontLabel(last), settings.get().currentFontSize.getText().toString());
    }
}
