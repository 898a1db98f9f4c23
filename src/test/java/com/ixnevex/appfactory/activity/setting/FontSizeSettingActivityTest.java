package com.ixnevex.appfactory.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnevex.newsmodule.activity.ImgTxtNewsFontControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontSizeSettingActivityTest {

    @Test
    public void listsTheSizesAndKeepsTheOneChosen() {
        FontSizeSettingActivity activity = Robolectric.setupActivity(FontSizeSettingActivity.class);
        ImgTxtNewsFontControl control = new ImgTxtNewsFontControl(activity);
        int sizes = control.fontSizeLable.size();
        assertEquals(sizes, activity.fontSizeList.getCount());

        ImgTxtNewsFontControl.TYPE last = activity.fontSizeListArray.get(sizes - 1);
        activity.fontSizeList.performItemClick(null, sizes - 1, 0);

        assertTrue(activity.isFinishing());
        assertEquals(last, new ImgTxtNewsFontControl(activity).getWebViewFont());
    }
}
