/*
 * setUp writes three images across Camera and Screenshots plus one video in Movies, then backdates
 * the Camera folder. Each test builds MainGallery and reads its folder rows as "name (count)"
 * strings from the image or video list. The tests cover permission granted and denied, the double
 * back press, the sort panel and its saved choice, camera capture and cancel, and rows whose files
 * change after listing. Storage is granted before start except in the denied test.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.LanneLix.PrivatePhoto.Gallery.Device;
import com.LanneLix.PrivatePhoto.Gallery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainGalleryTest {

    @Before
    public void setUp() throws Exception {
        Device.install();
        Device.image("Camera", "a.jpg", Color.RED, 40, 30);
        Device.image("Camera", "b.jpg", Color.GREEN, 40, 30);
        Device.image("Screenshots", "c.png", Color.BLUE, 40, 30);
        Device.video("Movies", "m.mp4", 2048);
        // Rewriting a.jpg returns that file, and its parent is Camera; setting the time after the
        // last write keeps later file writes from moving the folder's date again.
        Device.image("Camera", "a.jpg", Color.RED, 40, 30).getParentFile().setLastModified(1000000);
    }

    private MainGallery start() {
        // No permission is granted here, so callers that need the lists grant storage first.
        MainGallery activity = Robolectric.buildActivity(MainGallery.class).setup().get();
        Device.idle();
        return activity;
    }

    private List<String> folders(Activity activity, int recycler) {
        RecyclerView list = activity.findViewById(recycler);
        // 720 by 1280 is tall enough to bind every folder row.
        Device.layout(list, 720, 1280);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.txt_name_folder)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txt_number_img)).getText());
        }
        return names;
    }

    @Test
    public void grantedPermissionListsMediaFoldersAndHidesFailedBanner() throws Exception {
        Device.grantStorage();
        MainGallery activity = start();

        // Only image folders are listed here; Movies shows up only on the video page.
        assertEquals("[Screenshots (1), Camera (2)]", folders(activity, R.id.recyclerviewImage).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerMain).getVisibility());
        Device.idleFor(1000);
        Device.screenshot(activity, "gallery.png");
        ((ViewPager) activity.findViewById(R.id.viewPage)).setCurrentItem(1);
        Device.idle();
        // Moving to page 1 saves 1 under "frag".
        assertEquals(1, activity.getSharedPreferences("abc", 0).getInt("frag", 0));
        assertEquals("[Movies (1)]", folders(activity, R.id.recyclerviewVideo).toString());
    }

    @Test
    public void deniedPermissionOpensAppSettingsAndGrantThereBuildsHomeOnce() throws Exception {
        ActivityController<MainGallery> controller = Robolectric.buildActivity(MainGallery.class).setup();
        MainGallery activity = controller.get();
        // Request code 1 with a denial, as the system would report it after the user refuses.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("You must agree permission to using app!", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings opens on this app's own details page through a "package:" URI.
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());

        Device.grantStorage();
        // Returning from settings after a grant builds the home lists, and a second return must
        // not add the rows again.
        controller.pause().stop().restart().start().resume();
        Device.idle();
        assertEquals("[Screenshots (1), Camera (2)]", folders(activity, R.id.recyclerviewImage).toString());
        controller.pause().stop().restart().start().resume();
        Device.idle();
        assertEquals("[Screenshots (1), Camera (2)]", folders(activity, R.id.recyclerviewImage).toString());
    }

    @Test
    public void firstBackWarnsSecondLeaves() {
        Device.grantStorage();
        MainGallery activity = start();
        // The first back only shows a warning, and a second back finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("You want to quit the application", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortPanelSavesChoiceAndReordersFolders() throws Exception {
        Device.grantStorage();
        MainGallery activity = start();
        shadowOf(activity).clickMenuItem(R.id.mn_main_filter);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_filter_main_activity).getVisibility());

        activity.findViewById(R.id.btn_size_filter_main_activity).performClick();
        activity.findViewById(R.id.btn_asscending_filter_main_activity).performClick();
        Device.idle();

        SharedPreferences prefs = activity.getSharedPreferences("abc", 0);
        // Size and ascending are saved as 1 under "filterSizeMain" and "filterAcendingMain".
        assertEquals(1, prefs.getInt("filterSizeMain", 0));
        assertEquals(1, prefs.getInt("filterAcendingMain", 0));
        // Sorting by size leaves Screenshots first in this order.
        assertEquals("[Screenshots (1), Camera (2)]", folders(activity, R.id.recyclerviewImage).toString());

        activity.findViewById(R.id.btn_name_filter_main_activity).performClick();
        activity.findViewById(R.id.btn_descending_filter_main_activity).performClick();
        Device.idle();
        assertEquals("[Screenshots (1), Camera (2)]", folders(activity, R.id.recyclerviewImage).toString());
        activity.findViewById(R.id.btn_asscending_filter_main_activity).performClick();
        Device.idle();
        // Name ascending puts Camera before Screenshots.
        assertEquals("[Camera (2), Screenshots (1)]", folders(activity, R.id.recyclerviewImage).toString());

        activity.findViewById(R.id.image_close_filter_main_activity).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.linear_filter_main_activity).getVisibility());

        // A new home gets the posted sort as its pages attach, before their lists exist.
        ShadowLog.clear();
        // The new instance must show the saved name ascending order, and no EventBus log may
        // report a failed dispatch.
        MainGallery again = start();
        assertEquals("[Camera (2), Screenshots (1)]", folders(again, R.id.recyclerviewImage).toString());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertFalse(item.msg, item.msg.startsWith("Could not dispatch"));
        }
    }

    @Test
    public void captureAsksCameraThenOpensViewerOnWrittenPhoto() throws Exception {
        Device.grantStorage();
        MainGallery activity = start();
        shadowOf(activity).clickMenuItem(R.id.mn_main_add);

        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write into a file in the Gallery folder.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("Gallery", photo.getParentFile().getName());
        // Writes an image at that path, as the camera app would, before the result comes back.
        Device.image("Gallery", photo.getName(), Color.YELLOW, 40, 30);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainShowImage.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the captured photo's path through "url" in the "abc" preferences.
        assertEquals(photo.getPath(), activity.getSharedPreferences("abc", 0).getString("url", null));
        assertNotNull(Robolectric.buildActivity(MainShowImage.class, viewer).setup().get());
    }

    @Test
    public void cancelledCaptureOpensNothingAndLeavesNoEmptyFile() throws Exception {
        Device.grantStorage();
        MainGallery activity = start();
        shadowOf(activity).clickMenuItem(R.id.mn_main_add);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output file already exists, empty, before the camera answers.
        assertTrue(photo.exists());
        assertEquals(0, photo.length());

        // Clears the camera request so that the null check below sees only what the cancel result
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A cancelled capture deletes the empty file it had prepared.
        assertFalse(photo.exists());
    }

    @Test
    public void rowsCountUpperCaseFilesAndAFolderGoneSinceListingCountsNothing() throws Exception {
        // An upper-case .JPG extension still counts as an image.
        Device.image("Scans", "S1.JPG", Color.GRAY, 40, 30);
        Device.grantStorage();
        MainGallery activity = start();
        assertEquals("[Scans (1), Screenshots (1), Camera (2)]", folders(activity, R.id.recyclerviewImage).toString());

        File screenshots = new File(Environment.getExternalStorageDirectory(), "Screenshots");
        new File(screenshots, "c.png").delete();
        screenshots.delete();
        ((RecyclerView) activity.findViewById(R.id.recyclerviewImage)).getAdapter().notifyDataSetChanged();
        assertEquals("[Scans (1), Screenshots (0), Camera (2)]", folders(activity, R.id.recyclerviewImage).toString());
    }

    @Test
    public void videoCaptureWithoutCameraAppSaysNotSupported() {
        Device.grantStorage();
        MainGallery activity = start();
        ((ViewPager) activity.findViewById(R.id.viewPage)).setCurrentItem(1);
        Device.idle();
        // With activity checks on, starting an intent that nothing resolves throws, which the app
        // reports with a toast.
        shadowOf(Device.app()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.mn_main_add);
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());
    }
}
