/*
 * Robolectric checks of the folder screen MainListImagVideo over a "Camera" folder holding three
 * images and one video. Every listed order is read from the static MainListImagVideo.urls through
 * names(), so it reflects whichever activity filled that list last. Each test builds the screen
 * through open(), which calls Device.idle() after setup() before anything is asserted. Row views
 * come from item(), which lays the RecyclerView out first. The sort choice and the tapped image
 * travel through the "abc" preferences, both to a reopened folder screen and to the MainShowImage
 * viewer.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.TextView;

import com.LanneLix.PrivatePhoto.Gallery.Device;
import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.model.TypeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A folder's images, their sort orders, opening, selecting and deleting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainListImagVideoTest {
    /**
     * Kept as fields so paths and existence can be checked after clicks and deletes. The three
     * names give different orders by name, by date and by size.
     */
    private File a, bb, ccc;

    @Before
    public void setUp() throws Exception {
        Device.install();
        // Byte counts a < ccc < bb, unlike the names' lengths.
        a = Device.image("Camera", "a.jpg", Color.RED, 40, 30);
        bb = Device.image("Camera", "bb.jpg", Color.GREEN, 400, 300);
        ccc = Device.image("Camera", "ccc.jpg", Color.BLUE, 200, 150);
        // Modification times in milliseconds make a newest, then ccc, then bb. So newest first is
        // [a.jpg, ccc.jpg, bb.jpg], which matches the size-ascending order by coincidence.
        a.setLastModified(3000000);
        bb.setLastModified(1000000);
        ccc.setLastModified(2000000);
        // The video shares the folder, but every listing asserted below holds only the .jpg files
        // while "typer" is 1.
        Device.video("Camera", "clip.mp4", 100);
        // The screen starts from this saved "url". The title "Camera" asserted later is the name
        // of this file's folder.
        Device.app().getSharedPreferences("abc", 0).edit().putString("url", a.getPath()).putInt("typer", 1).commit();
    }

    private MainListImagVideo open() {
        // setup() takes the activity through create, start and resume, so the list is already
        // populated when Device.idle() runs.
        MainListImagVideo activity = Robolectric.buildActivity(MainListImagVideo.class).setup().get();
        Device.idle();
        return activity;
    }

    /**
     * Reads the static list rather than the adapter, so it still works after a second activity has
     * been opened.
     */
    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (TypeModel model : MainListImagVideo.urls) {
            names.add(new File(model.getUrl()).getName());
        }
        return names;
    }

    private static View item(MainListImagVideo activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerview_list_image_video);
        // A RecyclerView only creates view holders once it is measured and laid out. Without this
        // layout, findViewHolderForAdapterPosition returns null and the chained call fails.
        Device.layout(list, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgImage);
    }

    @Test
    public void listsFolderImagesNewestFirstAndTapOpensViewer() throws Exception {
        MainListImagVideo activity = open();
        // A wall-clock wait of just over a second, separate from looper time, before the
        // screenshot and the progress-layout check.
        Thread.sleep(1100);
        Device.screenshot(activity, "folder.png");
        assertEquals(View.GONE, activity.findViewById(R.id.LayoutProgressBar).getVisibility());
        assertEquals("[a.jpg, ccc.jpg, bb.jpg]", names().toString());
        assertEquals("Camera", activity.getSupportActionBar().getTitle());

        // Position 1 in newest-first order is ccc.jpg. That is why "url" becomes ccc's path and
        // "imgClick" becomes 1.
        item(activity, 1).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainShowImage.class.getName(), viewer.getComponent().getClassName());
        assertEquals(ccc.getPath(), activity.getSharedPreferences("abc", 0).getString("url", null));
        assertEquals(1, activity.getSharedPreferences("abc", 0).getInt("imgClick", -1));
        // Opening the viewer also finishes the folder screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sixSortOrdersAreAppliedAndSaved() {
        MainListImagVideo activity = open();
        SharedPreferences prefs = activity.getSharedPreferences("abc", 0);
        // Each row holds a field button followed by a direction button, and both clicks are needed
        // to apply one sort.
        int[][] choices = {
                {R.id.btn_name_filter_show_image_video, R.id.btn_asscending_filter_show_image_video},
                {R.id.btn_date_filter_show_image_video, R.id.btn_asscending_filter_show_image_video},
                {R.id.btn_size_filter_show_image_video, R.id.btn_asscending_filter_show_image_video},
                {R.id.btn_name_filter_show_image_video, R.id.btn_descending_filter_show_image_video},
                {R.id.btn_date_filter_show_image_video, R.id.btn_descending_filter_show_image_video},
                {R.id.btn_size_filter_show_image_video, R.id.btn_descending_filter_show_image_video}};
        // Worked from setUp: by name a, bb, ccc; by date, oldest first, bb (1000000), ccc, a; by
        // size a, ccc, bb. Each descending row is its ascending row reversed.
        String[] orders = {"[a.jpg, bb.jpg, ccc.jpg]", "[bb.jpg, ccc.jpg, a.jpg]", "[a.jpg, ccc.jpg, bb.jpg]",
                "[ccc.jpg, bb.jpg, a.jpg]", "[a.jpg, ccc.jpg, bb.jpg]", "[bb.jpg, ccc.jpg, a.jpg]"};
        for (int i = 0; i < choices.length; i++) {
            activity.findViewById(choices[i][0]).performClick();
            activity.findViewById(choices[i][1]).performClick();
            assertEquals(orders[i], names().toString());
            // One stored code covers field and direction together: name, date and size ascending
            // save 1 to 3, and the descending choices save 4 to 6.
            assertEquals(i + 1, prefs.getInt("filterAcendingImg", 0));
        }
        // The fresh activity reads code 6, size descending, back from preferences and lists bb,
        // ccc, a.
        MainListImagVideo reopened = open();
        assertEquals("[bb.jpg, ccc.jpg, a.jpg]", names().toString());

        // Position 0 is now bb.jpg. A leftward swipe in the viewer lands on ccc.jpg, so the viewer
        // follows the saved size order as well.
        item(reopened, 0).performClick();
        MainShowImage viewer = Robolectric.buildActivity(MainShowImage.class, shadowOf(reopened).getNextStartedActivity()).setup().get();
        Device.swipe(viewer.findViewById(R.id.img_manhinh2), 500, 100);
        assertEquals("ccc.jpg", viewer.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void longPressSelectsTapTogglesAndDeleteRemovesSelected() {
        MainListImagVideo activity = open();
        View first = item(activity, 0);
        // A real down and up pair, held for the long-press timeout plus 200 ms of looper time.
        // This exercises the view's own long-press detection rather than performLongClick.
        long t = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Device.idleFor(ViewConfiguration.getLongPressTimeout() + 200);
        first.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        Device.idle();
        CheckBox count = activity.findViewById(R.id.checkboxDelete);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lineDelete).getVisibility());
        assertEquals("1 Selected", count.getText().toString());
        // Long-pressing an item that is already selected leaves the count at 1 instead of toggling
        // it off.
        item(activity, 0).performLongClick();
        assertEquals("1 Selected", count.getText().toString());
        // In selection mode a tap on position 2 (bb.jpg) adds it to the selection instead of
        // opening the viewer, which is why the activity is not finishing.
        item(activity, 2).performClick();
        assertEquals("2 Selected", count.getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imgDeleteListImageVideo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete 2 images?",
                ((TextView) dialog.findViewById(R.id.txNameImageDialog)).getText().toString());
        // The selection is a.jpg (position 0) and bb.jpg (position 2), so only ccc.jpg survives on
        // disk and in the list.
        dialog.findViewById(R.id.btnDialogDeleteOk).performClick();

        assertFalse(a.exists());
        assertFalse(bb.exists());
        assertTrue(ccc.exists());
        assertEquals("[ccc.jpg]", names().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lineDelete).getVisibility());
    }

    @Test
    public void selectAllCountsEveryItemAndClearingLeavesSelection() {
        MainListImagVideo activity = open();
        item(activity, 1).performLongClick();
        CheckBox all = activity.findViewById(R.id.checkboxDelete);
        // After a long-press selects one item, the first checkbox click selects all three items.
        // The second click clears the count to 0 and hides the delete bar.
        all.performClick();
        assertEquals("3 Selected", all.getText().toString());
        all.performClick();
        assertEquals("0 Selected", all.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.lineDelete).getVisibility());
    }

    @Test
    public void upperCaseAndBitmapFilesAreImagesAndAFolderGoneOnResumeListsNothing() throws Exception {
        // An upper-case extension and a .bmp file. Time 4000000 is the newest and 500000 the
        // oldest, so D.JPG lands first and e.bmp last.
        File upper = Device.image("Camera", "D.JPG", Color.GRAY, 40, 30);
        Device.image("Camera", "e.bmp", Color.GRAY, 40, 30).setLastModified(500000);
        upper.setLastModified(4000000);
        ActivityController<MainListImagVideo> controller = Robolectric.buildActivity(MainListImagVideo.class).setup();
        MainListImagVideo activity = controller.get();
        // Asserted straight after setup(), without Device.idle(), so the list is already filled by
        // then.
        assertEquals("[D.JPG, a.jpg, ccc.jpg, bb.jpg, e.bmp]", names().toString());
        // D.JPG at position 0 opens MainShowImage, so the upper-case extension counts as an image.
        item(activity, 0).performClick();
        assertEquals(MainShowImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        controller = Robolectric.buildActivity(MainListImagVideo.class).setup();
        // File.delete removes a directory only when it is empty, so the files go first.
        for (File file : a.getParentFile().listFiles()) {
            file.delete();
        }
        a.getParentFile().delete();
        // Resuming the second activity, with its folder gone, leaves the static imagUrl empty.
        controller.pause().resume();
        assertTrue(MainListImagVideo.imagUrl.isEmpty());
    }
}
