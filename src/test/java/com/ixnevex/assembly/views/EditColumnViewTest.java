/*
 * Drives the channel editor opened from the home screen: channels are added from the other grid,
 * removed by a tap in edit mode, dragged with a long press plus synthetic touch events, and then
 * the editor is closed. settle() advances the main looper between steps so posted and delayed work
 * finishes before the next action. The resulting order is checked on the home tabs and again on a
 * newly started home screen.
 */
package com.ixnevex.assembly.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixnevex.appfactory.activity.home.HomeActivity;
import com.ixnevex.newsmodule.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import contentserver.ContentServer;
import testsupport.Home;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class EditColumnViewTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle() {
        // Idling the main looper for one second runs tasks posted with delays up to that time;
        // without it, the next step would act on a grid still changing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static EditColumnView openEditor(HomeActivity home) {
        // Tapping this control opens the editor; the method then settles before handing the editor
        // back.
        home.findViewById(R.id.expand_container_taps).performClick();
        EditColumnView editor = (EditColumnView) home.findViewById(R.id.editcolumnview);
        settle();
        return editor;
    }

    /**
     * Builds an event at the centre of the view `at`. getLeft and getTop are relative to the grid,
     * so the point is in grid coordinates. The event is recycled after dispatch.
     */
    private static void touch(View grid, int action, View at) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void editedChannelsRebuildTheTabsAndSurviveARestart() throws Exception {
        HomeActivity home = Home.start();
        EditColumnView editor = openEditor(home);
        DragGrid user = (DragGrid) editor.findViewById(R.id.userGridView);
        OtherGridView other = (OtherGridView) editor.findViewById(R.id.otherGridView);

        // add the other channel 科技, then in edit mode remove 本地 and drag 科技 before 视频
        other.performItemClick(other.getChildAt(0), 0, 0);
        settle();
        // tx_commit switches the user grid into edit mode, where tapping a channel removes it.
        editor.findViewById(R.id.tx_commit).performClick();
        settle();
        user.getChildAt(1).performClick();
        settle();
        // Child 6 is the channel just added at the end. A long press starts the drag, and the move
        // then up over child 1 drops it there.
        user.getOnItemLongClickListener().onItemLongClick(user, user.getChildAt(6), 6, 0);
        touch(user, MotionEvent.ACTION_MOVE, user.getChildAt(1));
        touch(user, MotionEvent.ACTION_UP, user.getChildAt(1));
        editor.findViewById(R.id.btn_close_the_exp).performClick();
        settle();

        assertEquals(View.GONE, editor.getVisibility());
        assertEquals(Arrays.asList("要闻", "科技", "视频", "组件", "直播", "样式", "周边"), Home.tabLabels(home));
        // A second Home.start() shows the same order, so the edit is expected to be stored and not
        // only held in views.
        assertEquals(Arrays.asList("要闻", "科技", "视频", "组件", "直播", "样式", "周边"), Home.tabLabels(Home.start()));
    }

    @Test
    public void firstChannelCannotBeRemoved() throws Exception {
        HomeActivity home = Home.start();
        EditColumnView editor = openEditor(home);
        editor.findViewById(R.id.tx_commit).performClick();
        settle();
        DragGrid user = (DragGrid) editor.findViewById(R.id.userGridView);
        DragAdapter adapter = (DragAdapter) user.getAdapter();

        // The first channel gets no click listener in edit mode, and even a direct onDelete call
        // is expected to leave all 7 channels with 要闻 first.
        assertFalse(user.getChildAt(0).hasOnClickListeners());
        editor.onDelete(adapter, user.getChildAt(0), 0);
        settle();
        assertEquals(7, adapter.getCount());
        assertEquals("要闻", adapter.getItem(0).getName());
    }

    @Test
    public void aRemovalCutShortByClosingEndsAndTheNextMoveWorks() throws Exception {
        HomeActivity home = Home.start();
        EditColumnView editor = openEditor(home);
        DragGrid user = (DragGrid) editor.findViewById(R.id.userGridView);
        OtherGridView other = (OtherGridView) editor.findViewById(R.id.otherGridView);
        // move every other channel up, leaving the other grid empty
        for (int i = other.getAdapter().getCount(); i > 0; i--) {
            other.performItemClick(other.getChildAt(0), 0, 0);
            settle();
        }
        assertEquals(0, other.getAdapter().getCount());

        // remove 本地 and close at once, before its move starts
        editor.findViewById(R.id.tx_commit).performClick();
        settle();
        user.getChildAt(1).performClick();
        // Closes at once, before settle() lets the removal's move run.
        editor.findViewById(R.id.btn_close_the_exp).performClick();
        settle();
        home.findViewById(R.id.expand_container_taps).performClick();
        settle();
        // On reopening, the cut-short removal must have finished: 本地 sits in the other grid and is
        // visible.
        assertEquals("本地", ((OtherAdapter) other.getAdapter()).getItem(0).getName());
        assertEquals(View.VISIBLE, other.getChildAt(0).getVisibility());
        // Moving it back must work, which leaves the other grid empty again.
        other.performItemClick(other.getChildAt(0), 0, 0);
        settle();
        assertEquals(0, other.getAdapter().getCount());
    }
}
