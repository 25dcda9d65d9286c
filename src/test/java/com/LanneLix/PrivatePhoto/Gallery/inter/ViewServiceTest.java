/*
 * Both tests store a clip path under "urlVideo" and a "checkClose" of 3 in the "abc" preferences,
 * then start ViewService through Robolectric. The overlay is reached through the static
 * ViewService.mViewLayout, so every check reads the layout from the most recent start. Being
 * attached is checked against the views the window manager shadow holds. The first test drives
 * playback, resizing, dragging and closing on one overlay, and the second checks that a repeated
 * start swaps the window.
 */
package com.LanneLix.PrivatePhoto.Gallery.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

import com.LanneLix.PrivatePhoto.Gallery.Device;
import com.LanneLix.PrivatePhoto.Gallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The floating video window the player hands over to.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewServiceTest {

    @Test
    public void overlayPlaysPausesResizesDragsAndCloses() throws Exception {
        File clip = Device.video("Movies", "clip.mp4", 10);
        Device.app().getSharedPreferences("abc", 0).edit().putString("urlVideo", clip.getPath()).putInt("checkClose", 3).commit();
        // Start flags are 0 and the start id is 1.
        Robolectric.buildService(ViewService.class).create().startCommand(0, 1);

        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) Device.app().getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(ViewService.mViewLayout));
        // Starting the overlay also opens the home screen, so the window floats over the launcher
        // and not over the app.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(Device.app()).getNextStartedActivity().getCategories().iterator().next());
        VideoView video = ViewService.mViewLayout.findViewById(R.id.videoViewService);
        assertEquals(clip.getPath(), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        // The same button both pauses and resumes, so two clicks bring playback back.
        ViewService.mViewLayout.findViewById(R.id.btnPauseVideoService).performClick();
        assertFalse(video.isPlaying());
        ViewService.mViewLayout.findViewById(R.id.btnPauseVideoService).performClick();
        assertTrue(video.isPlaying());

        // The full button toggles the width between MATCH_PARENT and WRAP_CONTENT, and the second
        // click brings the compact size back.
        ViewService.mViewLayout.findViewById(R.id.btnFullVideoService).performClick();
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, ViewService.mViewLayout.getLayoutParams().width);
        // The window as its root holds it: full screen still leaves focus and keys to the app below.
        WindowManager.LayoutParams window = ReflectionHelpers.getField(ViewService.mViewLayout.getParent(), "mWindowAttributes");
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.width);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        ViewService.mViewLayout.findViewById(R.id.btnFullVideoService).performClick();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, ViewService.mViewLayout.getLayoutParams().width);

        // A drag from (100, 100) to (160, 130) moves 60 right and 30 down, and those amounts are
        // expected as the window's x and y.
        long t = SystemClock.uptimeMillis();
        ViewService.mViewLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        ViewService.mViewLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, 130, 0));
        assertEquals(60, ((WindowManager.LayoutParams) ViewService.mViewLayout.getLayoutParams()).x);
        assertEquals(30, ((WindowManager.LayoutParams) ViewService.mViewLayout.getLayoutParams()).y);

        // Closing takes the overlay off the window manager and lowers "checkClose" by one, from
        // the 3 set above to 2.
        ViewService.mViewLayout.findViewById(R.id.btnCan).performClick();
        assertFalse(windows.getViews().contains(ViewService.mViewLayout));
        assertEquals(2, Device.app().getSharedPreferences("abc", 0).getInt("checkClose", 0));
    }

    @Test
    public void aSecondStartReplacesTheShownWindow() throws Exception {
        File clip = Device.video("Movies", "clip.mp4", 10);
        Device.app().getSharedPreferences("abc", 0).edit().putString("urlVideo", clip.getPath()).putInt("checkClose", 3).commit();
        ServiceController<ViewService> service = Robolectric.buildService(ViewService.class).create().startCommand(0, 1);
        // Keeps the first overlay so it can be looked up after the static field has moved on.
        MyGroupView first = ViewService.mViewLayout;
        // A second start command with start id 2 goes to the same service instance.
        service.startCommand(0, 2);

        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) Device.app().getSystemService(Context.WINDOW_SERVICE));
        assertFalse(windows.getViews().contains(first));
        assertTrue(windows.getViews().contains(ViewService.mViewLayout));
    }
}
