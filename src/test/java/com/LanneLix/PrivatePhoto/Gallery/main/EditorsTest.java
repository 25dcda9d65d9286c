/*
 * Each test writes a 200 by 100 photo to Trip/a.jpg, stores its path under "url" in the "abc"
 * preferences, and opens an editor activity with the same path in the intent's "url" extra. A
 * successful save overwrites "url" with the new file's path and starts MainShowImage, and
 * savedFile reads that preference back. The item helper lays a strip out wide so the wanted
 * position has a bound view. The tests cover filter choice and output, text sticker styling, crop
 * size, saving where the Gallery folder cannot hold files, and opening effects on a deleted image.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.support.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.LanneLix.PrivatePhoto.Gallery.Device;
import com.LanneLix.PrivatePhoto.Gallery.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Effects, add text and crop, each opened from the viewer with the image's path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorsTest {
    /**
     * Set again by setUp before every test.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        Device.install();
        photo = Device.image("Trip", "a.jpg", Color.rgb(200, 40, 40), 200, 100);
        Device.app().getSharedPreferences("abc", 0).edit().putString("url", photo.getPath()).commit();
    }

    private <T extends Activity> T open(Class<T> editor) {
        // setup() takes the activity through create, start and resume, and the idle afterwards
        // lets posted work finish before any checks.
        T activity = Robolectric.buildActivity(editor, new Intent().putExtra("url", photo.getPath())).setup().get();
        Device.idle();
        return activity;
    }

    private static View item(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // A 5000-pixel width lets the horizontal strip bind positions up to the one asked for; an
        // unbound position has no holder, and itemView would then fail.
        Device.layout(list, 5000, 200);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static File savedFile(Activity activity) {
        // Until a save succeeds this is still the photo path from setUp, which the failed-save
        // test relies on.
        return new File(activity.getSharedPreferences("abc", 0).getString("url", ""));
    }

    @Test
    public void effectAppliesMarksAndSavesToGalleryThenViewer() throws Exception {
        ExifInterface exif = new ExifInterface(photo.getPath());
        // Marks the photo as turned by 90 degrees, so a 200 by 100 image should be shown upright
        // as 100 by 200.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        TestEffect activity = open(TestEffect.class);
        ImageView source = ((PhotoEditorView) activity.findViewById(R.id.photoEditorView)).getSource();
        Bitmap shown = ((BitmapDrawable) source.getDrawable()).getBitmap();
        // 540 by 1080 keeps that 1 to 2 upright shape, which is the 100 by 200 turned image scaled
        // by 5.4.
        assertEquals(540, shown.getWidth());
        assertEquals(1080, shown.getHeight());

        // Strip item 9 is expected to give a gray image, so a pixel's red and green must end
        // within 2 of each other.
        item(activity, R.id.rvFilterView, 9).performClick();
        assertEquals(View.VISIBLE, item(activity, R.id.rvFilterView, 9).findViewById(R.id.viewFilterSelected).getVisibility());
        // Only the clicked item shows its selection mark, and the first item loses its mark.
        assertEquals(View.GONE, item(activity, R.id.rvFilterView, 0).findViewById(R.id.viewFilterSelected).getVisibility());
        Bitmap gray = ((BitmapDrawable) source.getDrawable()).getBitmap();
        int pixel = Device.pixel(gray);
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        Device.screenshot(activity, "effects.png");

        // The tick saves the filtered image into the Gallery folder and opens the viewer.
        activity.findViewById(R.id.imgTick).performClick();
        File saved = savedFile(activity);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Gallery"), saved.getParentFile());
        assertTrue(saved.exists());
        assertEquals(MainShowImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedTextBecomesStyledStickerAndSaves() throws Exception {
        MainAddTextb activity = open(MainAddTextb.class);
        ((EditText) activity.findViewById(R.id.edtTextAdd)).setText("Hello");
        // Clicking ct3 after typing adds exactly one sticker carrying the typed text.
        activity.findViewById(R.id.ct3).performClick();
        StickerView stickers = activity.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickers().size());
        TextSticker sticker = stickers.getStickers().get(0);
        assertEquals("Hello", sticker.getText());

        item(activity, R.id.recyclerviewColor, 1).findViewById(R.id.layoutRound).performClick();
        activity.findViewById(R.id.ct2).performClick();
        item(activity, R.id.recyclerviewColor, 1).performClick();
        activity.findViewById(R.id.ct4).performClick();
        // Counts the yellow rows before the seek bar moves, so the change can be measured against
        // it.
        int before = yellowRows(stickers.createBitmap());
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(60);
        // Progress 60 must enlarge the yellow text by more than half; with 20 rows before, 20 * 3
        // / 2 gives 30, so more than 30 rows are needed.
        assertTrue(yellowRows(stickers.createBitmap()) > before * 3 / 2);
        activity.findViewById(R.id.ct5).performClick();
        activity.findViewById(R.id.txtOpposite).performClick();
        Device.screenshot(activity, "add_text.png");

        shadowOf(activity).clickMenuItem(R.id.mn_save);
        File saved = savedFile(activity);
        // The name takes the form Image-, eight digits, an underscore, three pairs of digits
        // joined by underscores, then .jpg.
        assertTrue(saved.getName().matches("Image-\\d{8}_\\d{2}_\\d{2}_\\d{2}\\.jpg"));
        assertEquals("Gallery", saved.getParentFile().getName());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        // The saved image keeps the sticker view's width, not the source photo's 200 pixels.
        assertEquals(stickers.getWidth(), image.getWidth());
        int yellow = 0;
        // Walks the saved image's middle row and counts yellow pixels, needing more than 10 to
        // show the text was drawn in.
        for (int x = 0; x < image.getWidth(); x++) {
            int pixel = image.getPixel(x, image.getHeight() / 2);
            yellow += Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 80 ? 1 : 0;
        }
        assertTrue(yellow > 10);
        assertEquals(MainShowImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Counts the rows holding at least one yellow pixel, meaning red over 200, green over 200 and
     * blue under 80.
     */
    private static int yellowRows(Bitmap image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // Reads every pixel in a single call, laid out row by row with the width as the stride.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int rows = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int pixel = pixels[y * image.getWidth() + x];
                if (Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 80) {
                    rows++;
                    // The break stops at the first yellow pixel, so each row counts once however
                    // many yellow pixels it has.
                    break;
                }
            }
        }
        return rows;
    }

    @Test
    public void pixelFiltersEachChangeTheImage() throws Exception {
        // Two tones split off the centre, so edges, ranges and the centre's surroundings differ.
        Bitmap tones = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        tones.eraseColor(Color.rgb(100, 120, 140));
        Paint dark = new Paint();
        dark.setColor(Color.rgb(60, 80, 100));
        // The darker block covers the left 50 of the 200 columns.
        new Canvas(tones).drawRect(0, 0, 50, 100, dark);
        // Overwrites the setUp photo, so the editor opens the two-tone image instead of the solid
        // one.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            tones.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TestEffect activity = open(TestEffect.class);
        ImageView source = ((PhotoEditorView) activity.findViewById(R.id.photoEditorView)).getSource();
        // The first bitmap shown, kept so each filter's output is compared with the untouched
        // image.
        Bitmap original = ((BitmapDrawable) source.getDrawable()).getBitmap();
        // AUTO_FIX, FISH_EYE, GRAIN, POSTERIZE, SHARPEN and VIGNETTE in the strip.
        for (int position : new int[]{1, 7, 8, 12, 15, 18}) {
            item(activity, R.id.rvFilterView, position).performClick();
            // sameAs compares size, config and every pixel, so a filter that leaves the image
            // unchanged fails here with its position in the message.
            assertFalse("strip item " + position, original.sameAs(((BitmapDrawable) source.getDrawable()).getBitmap()));
        }
    }

    @Test
    public void savingEmptyTextAsksForText() {
        MainAddTextb activity = open(MainAddTextb.class);
        // Saving with the text field still empty shows a toast instead of saving.
        shadowOf(activity).clickMenuItem(R.id.mn_save);
        assertEquals("Please enter text!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cropSavesDraggedAreaThenViewer() throws Exception {
        MainCropImage activity = open(MainCropImage.class);
        View crop = activity.findViewById(R.id.cropView);
        // The drag runs from 180 left and 90 above the view's centre to the same distance below
        // and right, which is 360 by 180 view pixels.
        float left = crop.getWidth() / 2f - 180;
        float top = crop.getHeight() / 2f - 90;
        long t = SystemClock.uptimeMillis();
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, top, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, left + 360, top + 180, 0));
        crop.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, left + 360, top + 180, 0));
        Device.screenshot(activity, "crop.png");

        activity.findViewById(R.id.btnCropSave).performClick();
        Bitmap saved = BitmapFactory.decodeFile(savedFile(activity).getPath());
        // The crop is expected to give 100 by 50 image pixels, half of each side of the 200 by 100
        // photo.
        assertEquals(100, saved.getWidth());
        assertEquals(50, saved.getHeight());
        assertEquals(MainShowImage.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savesWhereNothingCanBeWrittenSayFailedAndStay() throws Exception {
        // A file stands where the Gallery folder would be, so no image can be written there.
        new File(Environment.getExternalStorageDirectory(), "Gallery").createNewFile();

        MainAddTextb text = open(MainAddTextb.class);
        ((EditText) text.findViewById(R.id.edtTextAdd)).setText("Hello");
        text.findViewById(R.id.ct3).performClick();
        shadowOf(text).clickMenuItem(R.id.mn_save);
        // A failed text save shows "Failed", starts no activity, and leaves "url" pointing at the
        // original photo.
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(text).getNextStartedActivity());
        assertEquals(photo, savedFile(text));

        MainCropImage crop = open(MainCropImage.class);
        // Crop is saved without any drag, using whatever area the view starts with.
        crop.findViewById(R.id.btnCropSave).performClick();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(crop).getNextStartedActivity());

        TestEffect effect = open(TestEffect.class);
        effect.findViewById(R.id.imgTick).performClick();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        // After the failed effect save, the dialog shown last must have been closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void effectsOnAnImageGoneSinceItWasShownCloses() {
        photo.delete();
        // Only create() runs, so finishing must happen in onCreate once the image is found to be
        // missing.
        TestEffect activity = Robolectric.buildActivity(TestEffect.class, new Intent().putExtra("url", photo.getPath())).create().get();
        assertTrue(activity.isFinishing());
    }
}
