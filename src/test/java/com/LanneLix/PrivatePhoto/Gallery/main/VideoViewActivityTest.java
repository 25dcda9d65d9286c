/*
 * Robolectric checks of VideoViewActivity playing clip.mp4 from "Movies", picked through "url" and
 * "typer" 2 in the "abc" preferences. setUp resets statics shared across tests, builds the
 * activity, gives the shadow VideoView a 75000 ms duration, fires its prepared listener by hand
 * and advances 20 ms so the labels refresh. Tests cover seek buttons, the speed cycle, mute across
 * pause and resume, delete, rename, details, share and the floating window. They also cover
 * ConverTimeTo's clock text.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.LanneLix.PrivatePhoto.Gallery.Device;
import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.inter.ViewService;
import com.LanneLix.PrivatePhoto.Gallery.util.ConverTimeTo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/**
 * The video player, with the device's prepared callback for a 75 s video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoViewActivityTest {
    /**
     * Size 2*1024*1024+10 bytes, which the details dialog shows as "2Mb".
     */
    private File clip;
    private ActivityController<VideoViewActivity> controller;
    private VideoViewActivity player;
    private VideoView video;

    @Before
    public void setUp() throws Exception {
        Device.install();
        // A fresh process: no speed chosen and no floating window left by an earlier test.
        VideoViewActivity.speed = 1.0f;
        ViewService.windowManager = null;
        clip = Device.video("Movies", "clip.mp4", 2 * 1024 * 1024 + 10);
        // A 10-byte file whose name the rename check must refuse, and whose length shows that it
        // was not overwritten.
        Device.video("Movies", "taken.mp4", 10);
        Device.app().getSharedPreferences("abc", 0).edit().putString("url", clip.getPath()).putInt("typer", 2).commit();
        controller = Robolectric.buildActivity(VideoViewActivity.class).setup();
        player = controller.get();
        video = player.findViewById(R.id.videoview);
        ShadowVideoView shadow = shadowOf(video);
        shadow.setDuration(75000);
        // Calling the listener by hand is what supplies the seek bar max and the "1:15" duration
        // label asserted later.
        shadow.getOnPreparedListener().onPrepared(new MediaPlayer());
        Device.idleFor(20);
    }

    private String label(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsWithClockAndControls() throws Exception {
        // The title shows the file name without its extension.
        assertEquals("clip", label(R.id.txtTitle));
        video.performClick();
        Device.screenshot(player, "video.png");
        assertTrue(video.isPlaying());
        assertEquals(75000, ((SeekBar) player.findViewById(R.id.seeker)).getMax());
        assertEquals("1:15", label(R.id.duration));

        video.seekTo(3000);
        // Rewinding from 3000 lands on 0, so it cannot go below the start. Forward from 72000
        // stops at 75000, the duration, and a rewind from there gives 70000, a 5000 ms step back.
        player.findViewById(R.id.imgForcus).performClick();
        assertEquals(0, video.getCurrentPosition());
        video.seekTo(72000);
        player.findViewById(R.id.imgNext).performClick();
        assertEquals(75000, video.getCurrentPosition());
        player.findViewById(R.id.imgForcus).performClick();
        assertEquals(70000, video.getCurrentPosition());
        Device.idleFor(20);
        // 20 ms of looper time lets the position label catch up to 70000 ms, shown as "1:10".
        assertEquals("1:10", label(R.id.position));

        player.findViewById(R.id.imgPlay).performClick();
        assertFalse(video.isPlaying());
        // After a pause, replay starts again from 0 and plays.
        player.findViewById(R.id.imgReplay).performClick();
        assertTrue(video.isPlaying());
        assertEquals(0, video.getCurrentPosition());
    }

    @Test
    public void speedCyclesAndMuteToggles() {
        // Each tap moves to the next speed: 0.5, 0.7, 1.5, 2, then back to normal with "No Speed
        // ". Normal leaves the static speed at 1.0.
        String[] toasts = {"Play Speed 0.5", "Play Speed 0.7", "Play Speed 1.5", "Play Speed 2", "No Speed "};
        for (String toast : toasts) {
            player.findViewById(R.id.imgSpeed).performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }
        assertEquals(1.0f, VideoViewActivity.speed, 0);

        // Mute holds while the player is in front; unmute gives back the user's own volume.
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Mute drops music volume from 7 to 0. Pausing restores 7, resuming mutes again, and
        // unmute gives back 7.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        player.findViewById(R.id.imgMuti).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.pause();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.resume();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.findViewById(R.id.imgMuti).performClick();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void deleteAfterConfirmationReturnsToFolder() {
        // A confirmed delete removes the file and starts MainListImagVideo.
        player.findViewById(R.id.imgdelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Delete video", ((TextView) dialog.findViewById(R.id.txtTitleDelete)).getText().toString());
        dialog.findViewById(R.id.btnDialogDeleteOk).performClick();
        assertFalse(clip.exists());
        assertEquals(MainListImagVideo.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renameRefusesTakenNameDetailsInMbAndShare() throws Exception {
        // Subfolders, listed before or after taken.mp4, do not hide it from the duplicate check.
        for (int i = 0; i < 9; i++) {
            Device.video("Movies/Old" + i, "intro.3gp", 10);
        }
        player.findViewById(R.id.btnShowVideoRename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.edtNameImageInformation);
        name.setText("taken");
        rename.findViewById(R.id.btn_ok_dialog_rename).performClick();
        // The duplicate is refused with a toast, and taken.mp4 still has its 10 bytes.
        assertEquals("name is duplicate ", ShadowToast.getTextOfLatestToast());
        assertEquals(10, new File(clip.getParentFile(), "taken.mp4").length());
        name.setText("holiday");
        rename.findViewById(R.id.btn_ok_dialog_rename).performClick();
        // Rename keeps .mp4, and the title switches to the new name.
        File renamed = new File(clip.getParentFile(), "holiday.mp4");
        assertTrue(renamed.exists());
        assertEquals("holiday", label(R.id.txtTitle));

        player.findViewById(R.id.btnShowVideoDetails).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("2Mb", ((TextView) details.findViewById(R.id.txt_size_dialog_infomation)).getText().toString());

        player.findViewById(R.id.btnShowVideoShare).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share points at the renamed path, so the activity tracks the file after a rename.
        assertEquals("file://" + renamed.getPath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void floatButtonAsksOverlayPermissionThenHandsToService() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, imgFull asks for ACTION_MANAGE_OVERLAY_PERMISSION through
        // startActivityForResult.
        player.findViewById(R.id.imgFull).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(player).getNextStartedActivityForResult().intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // With permission granted, a pause and resume plus 1000 ms of looper time lead to starting
        // ViewService.
        controller.pause().resume();
        Device.idleFor(1000);
        Intent started;
        // Skips started-service intents that name no component until one naming a class appears.
        do {
            started = shadowOf(player).getNextStartedService();
        } while (started.getComponent() == null);
        assertEquals(ViewService.class.getName(), started.getComponent().getClassName());
        // The service's inputs are left in preferences: the video path under "urlVideo" and 3
        // under "checkClose".
        assertEquals(clip.getPath(), player.getSharedPreferences("abc", 0).getString("urlVideo", null));
        assertEquals(3, player.getSharedPreferences("abc", 0).getInt("checkClose", 0));
        assertTrue(player.isFinishing());
    }

    @Test
    public void anotherVideoStartsAtItsOwnPositionAndRenameKeepsTheLastExtension() throws Exception {
        // The position of 30000 survives pause and resume of the same activity.
        video.seekTo(30000);
        controller.pause().resume();
        assertEquals(30000, video.getCurrentPosition());
        controller.pause().stop();

        File trip = Device.video("Movies", "trip.v2.mp4", 10);
        Device.app().getSharedPreferences("abc", 0).edit().putString("url", trip.getPath()).commit();
        VideoViewActivity other = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
        // A different file opens at 0, so the position held from clip.mp4 does not carry over.
        assertEquals(0, ((VideoView) other.findViewById(R.id.videoview)).getCurrentPosition());

        other.findViewById(R.id.btnShowVideoRename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.edtNameImageInformation)).setText("holiday");
        rename.findViewById(R.id.btn_ok_dialog_rename).performClick();
        // trip.v2.mp4 renamed to "holiday" becomes holiday.mp4, so only the last extension is
        // kept.
        assertTrue(new File(trip.getParentFile(), "holiday.mp4").exists());
    }

    @Test
    public void clockTextIsMinutesSecondsAndHoursPastAnHour() {
        // Seconds are truncated, so 999 ms reads "0:00". Past an hour a leading hour appears and
        // minutes are padded: 3723000 ms is 1 h 2 min 3 s, written "1:02:03".
        assertEquals("0:00", ConverTimeTo.convertMillisecondsToTime(999));
        assertEquals("1:15", ConverTimeTo.convertMillisecondsToTime(75000));
        assertEquals("59:59", ConverTimeTo.convertMillisecondsToTime(3599000));
        assertEquals("1:02:03", ConverTimeTo.convertMillisecondsToTime(3723000));
    }
}
