/*
 * Robolectric checks of the image viewer MainShowImage, opened the way the folder screen opens it.
 * setUp fills "Trip" with a.jpg through d.jpg, saves name-ascending filter keys, taps position 1
 * (b.jpg) in MainListImagVideo and builds the viewer from the intent that screen started. Tests
 * read the action-bar title through title() and move between images with swipe() on img_manhinh2.
 * They reach overflow actions through more(), which opens the "more" menu item, clicks one button
 * and returns the latest dialog. The assertions show bare names ("b") after opening or deleting,
 * and names with an extension ("c.jpg") after a swipe.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.LanneLix.PrivatePhoto.Gallery.Device;
import com.LanneLix.PrivatePhoto.Gallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The image viewer, opened from a folder as the folder screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainShowImageTest {
    /**
     * All four images share one size, so only their names decide the order and the wraparound from
     * d back to a.
     */
    private File a, b, c, d;
    private MainShowImage viewer;

    @Before
    public void setUp() throws Exception {
        Device.install();
        a = Device.image("Trip", "a.jpg", Color.RED, 60, 40);
        b = Device.image("Trip", "b.jpg", Color.GREEN, 60, 40);
        c = Device.image("Trip", "c.jpg", Color.BLUE, 60, 40);
        d = Device.image("Trip", "d.jpg", Color.WHITE, 60, 40);
        // "filterName" 1 with "filterAcending" 1 sorts the folder by name ascending, which puts
        // b.jpg at position 1 for the tap below.
        Device.app().getSharedPreferences("abc", 0).edit().putString("url", a.getPath()).putInt("typer", 1)
                .putInt("filterName", 1).putInt("filterDate", 0).putInt("filterAcending", 1).putInt("filterDescending", 0).commit();
        MainListImagVideo list = Robolectric.buildActivity(MainListImagVideo.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.recyclerview_list_image_video);
        // View holders exist only after the grid is laid out, so the lookup by position needs this
        // call first.
        Device.layout(grid, 720, 1280);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgImage).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // The viewer is built from the exact intent the folder screen started, extras included.
        viewer = Robolectric.buildActivity(MainShowImage.class, open).setup().get();
        Device.idle();
    }

    private String title() {
        return viewer.getSupportActionBar().getTitle().toString();
    }

    /**
     * A move from 500 to 100 goes leftward and shows the next image, and 100 to 500 shows the
     * previous one, as the assertions show.
     */
    private void swipe(float fromX, float toX) {
        Device.swipe(viewer.findViewById(R.id.img_manhinh2), fromX, toX);
    }

    /**
     * Clicking the menu item reveals the panel whose buttons are then clicked by id. The returned
     * dialog is only meaningful for buttons that open one.
     */
    private Dialog more(int button) {
        shadowOf(viewer).clickMenuItem(R.id.mn_main_edit_img_more);
        viewer.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTappedImageFlingsWrapAndTapTogglesBars() throws Exception {
        assertEquals("b", title());
        Device.screenshot(viewer, "viewer.png");
        View bottom = viewer.findViewById(R.id.linearLayoutBottom);
        // The bottom bar starts hidden, and a 50 ms tap at (300, 300) on the image shows it.
        assertEquals(View.GONE, bottom.getVisibility());
        long t = SystemClock.uptimeMillis();
        View image = viewer.findViewById(R.id.img_manhinh2);
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // b goes to c, then d, then wraps to a. Going back from a wraps to d, and "url" follows
        // the image on screen.
        swipe(500, 100);
        assertEquals("c.jpg", title());
        swipe(500, 100);
        swipe(500, 100);
        assertEquals("a.jpg", title());
        swipe(100, 500);
        assertEquals("d.jpg", title());
        assertEquals(d.getPath(), viewer.getSharedPreferences("abc", 0).getString("url", null));
    }

    /**
     * Checks that the confirmation names the image without its extension, then confirms the
     * delete.
     */
    private void delete(String named) {
        shadowOf(viewer).clickMenuItem(R.id.mn_main_edit_img_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete the “" + named + "” image? ",
                ((TextView) dialog.findViewById(R.id.txNameImageDialog)).getText().toString());
        dialog.findViewById(R.id.btnDialogDeleteOk).performClick();
    }

    @Test
    public void deleteRemovesTheShownImageAndFlingsGoOnFromTheImageShown() {
        // After b is deleted the viewer shows a, the image before it. The next leftward swipe
        // reaches c, because b has left the list.
        delete("b");
        assertFalse(b.exists());
        assertEquals("Successfully deleted photos", ShadowToast.getTextOfLatestToast());
        assertEquals("a", title());
        swipe(500, 100);
        assertEquals("c.jpg", title());
        swipe(500, 100);
        // Deleting d, the last image, falls back to c. A rightward swipe from c then reaches a.
        delete("d");
        assertFalse(d.exists());
        assertTrue(c.exists());
        assertEquals("c", title());
        swipe(100, 500);
        assertEquals("a.jpg", title());
    }

    @Test
    public void slideshowAdvancesUntilPausedThenFlingsGoOnFromTheImageShown() throws Exception {
        more(R.id.btnShowImageSlideShow);
        View pause = viewer.findViewById(R.id.imgPause);
        assertEquals(View.VISIBLE, pause.getVisibility());
        // Runs anything already queued, then advances the main looper in 100 ms steps, at most 20
        // times, until the title leaves "b".
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 20 && "b".equals(title()); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            // Gives other threads a chance to run between looper steps.
            Thread.yield();
        }
        // Whichever image the slideshow reached is shown with its extension.
        assertTrue(title().endsWith(".jpg"));
        pause.performClick();
        assertEquals(View.GONE, pause.getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.linearLayoutBottom).getVisibility());
        // Short real-time waits with Device.idle() after pausing, so a late advance would show up
        // before the expected image is computed.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            Device.idle();
        }
        List<String> names = Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        // The expected image comes from the title now shown, so this holds wherever the slideshow
        // stopped. For example "c.jpg" is index 2 and (2+1)%4 = 3 gives "d.jpg", while "d.jpg"
        // wraps to "a.jpg".
        String next = names.get((names.indexOf(title()) + 1) % names.size());
        swipe(500, 100);
        assertEquals(next, title());
    }

    @Test
    public void wallpaperShareAndDetails() throws Exception {
        // The wallpaper button sets a system wallpaper bitmap and shows "Set Success".
        more(R.id.btnShowImageUse);
        assertEquals("Set Success", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(viewer)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        more(R.id.btnShowImageShare);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("file://" + b.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        Dialog details = more(R.id.btnShowImageDetails);
        assertEquals("b", ((TextView) details.findViewById(R.id.txt_name_dialog_infomation)).getText().toString());
        // Size is whole kilobytes from integer division, so a 1500-byte file would read "1kb".
        assertEquals(b.length() / 1024 + "kb", ((TextView) details.findViewById(R.id.txt_size_dialog_infomation)).getText().toString());
    }

    @Test
    public void renameRefusesEmptyAndTakenNamesThenRenames() {
        Dialog rename = more(R.id.btnShowImageRename);
        EditText name = rename.findViewById(R.id.edtNameImageInformation);
        assertEquals("b", name.getText().toString());
        // A whitespace-only name is refused, and so is "c", which c.jpg already holds. Either way
        // b.jpg stays.
        name.setText("  ");
        rename.findViewById(R.id.btn_ok_dialog_rename).performClick();
        assertEquals("Please enter new name!", ShadowToast.getTextOfLatestToast());
        name.setText("c");
        rename.findViewById(R.id.btn_ok_dialog_rename).performClick();
        assertEquals("Dont rename", ShadowToast.getTextOfLatestToast());
        assertTrue(b.exists());

        // The extension is kept and the saved "url" moves to the new path.
        name.setText("holiday");
        rename.findViewById(R.id.btn_ok_dialog_rename).performClick();
        File renamed = new File(b.getParentFile(), "holiday.jpg");
        assertTrue(renamed.exists());
        assertFalse(b.exists());
        assertEquals(renamed.getPath(), viewer.getSharedPreferences("abc", 0).getString("url", null));
        // The next image after holiday.jpg is still c.jpg, so the renamed file keeps b's place in
        // the viewer's order.
        swipe(500, 100);
        assertEquals("c.jpg", title());
        // On c.jpg, the name "holiday" is now taken and refused, and swiping back shows
        // holiday.jpg.
        rename = more(R.id.btnShowImageRename);
        ((EditText) rename.findViewById(R.id.edtNameImageInformation)).setText("holiday");
        rename.findViewById(R.id.btn_ok_dialog_rename).performClick();
        assertEquals("Dont rename", ShadowToast.getTextOfLatestToast());
        assertTrue(c.exists());
        swipe(100, 500);
        assertEquals("holiday.jpg", title());
    }

    @Test
    public void viewerOpenedFromCameraAfterAFolderStaysOnItsImageAndRenames() throws Exception {
        // A file with two dots in another folder. The viewer is built from an intent extra "url",
        // and "imgClick" is removed from preferences beforehand.
        File shot = Device.image("Gallery", "shot.v2.jpg", Color.YELLOW, 60, 40);
        viewer.getSharedPreferences("abc", 0).edit().putString("url", shot.getPath()).remove("imgClick").commit();
        viewer = Robolectric.buildActivity(MainShowImage.class, new Intent().putExtra("url", shot.getPath())).setup().get();
        // A rightward swipe still shows shot.v2.jpg.
        swipe(100, 500);
        assertEquals("shot.v2.jpg", title());

        Dialog rename = more(R.id.btnShowImageRename);
        ((EditText) rename.findViewById(R.id.edtNameImageInformation)).setText("sunny");
        rename.findViewById(R.id.btn_ok_dialog_rename).performClick();
        // Renaming to "sunny" gives sunny.jpg, so only the last extension is kept. On this path
        // the rename shows the "Set Success" toast.
        assertTrue(new File(shot.getParentFile(), "sunny.jpg").exists());
        assertEquals("Set Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editButtonsOpenEditorsOnThisImage() {
        // The crop button starts MainCropImage with the shown image's path and finishes the
        // viewer.
        viewer.findViewById(R.id.txtMainEditCrop).performClick();
        Intent crop = shadowOf(viewer).getNextStartedActivity();
        assertEquals(MainCropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(b.getPath(), crop.getStringExtra("url"));
        assertTrue(viewer.isFinishing());
    }
}
