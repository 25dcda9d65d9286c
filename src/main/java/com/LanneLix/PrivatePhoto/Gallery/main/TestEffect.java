/*
 * Filter-editing screen for one image whose path arrives as the "url" extra. onCreate reads the
 * EXIF orientation, then rotates and downsizes the decoded bitmap and shows it in the
 * PhotoEditorView. Only after that does it build the PhotoEditor that the filter and save handlers
 * use. A horizontal list of effects reports taps back through iOnClickSelectEffect, which applies
 * the filter and moves the highlighted entry. The tick button saves the edited image as a
 * timestamped JPEG and opens MainShowImage on it, while the back button reopens MainShowImage on
 * the untouched path; both exits queue an interstitial ad one second later.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.media.ExifInterface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.children.Effect;
import com.LanneLix.PrivatePhoto.Gallery.implement.IOnClickSelectEffect;
import com.LanneLix.PrivatePhoto.Gallery.model.TypeModel;
import com.LanneLix.PrivatePhoto.Gallery.test.FilterViewAdapter;
import com.LanneLix.PrivatePhoto.Gallery.util.GalleryAds;
import com.google.android.gms.ads.AdView;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestEffect extends AppCompatActivity implements IOnClickSelectEffect {
    private PhotoEditorView mPhotoEditorView;
    private PhotoEditor mPhotoEditor;
    private RecyclerView mRvFilters;
    ImageView imgBack;
    ImageView imgTick;
    Intent intent;
    String url;
    private FilterViewAdapter mFilterViewAdapter;
    /**
     * The order of this list defines adapter positions, and the position passed to
     * iOnClickSelectEffect indexes straight into it.
     */
    private List<Effect> listEffect;
    private String timeStamp;
    /**
     * Index in listEffect of the entry currently flagged as selected. It starts at 0, the NONE
     * entry, so the first tap clears that entry's flag.
     */
    private int checkSelect = 0;
    AdView bannerAdResult;

    /**
     * Returns a bitmap that displays upright for the given EXIF orientation value. Each of the
     * seven handled orientations maps to a rotation, and the mirrored ones add a horizontal mirror
     * after it; for example, TRANSPOSE rotates 90 degrees and then mirrors. Any other value,
     * including UNDEFINED and NORMAL, returns the input object itself. When a new bitmap is built
     * the input is recycled, so callers must not use it afterwards; if memory runs out, the input
     * is kept and null is returned.
     */
    public static Bitmap rotateBitmap(Bitmap original, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {

            // Mirror only: x is scaled by -1 and nothing is rotated.
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
                matrix.setScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_180: {
                matrix.setRotate(180);
                break;
            }
            // A vertical flip equals a half turn followed by a horizontal mirror.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_TRANSPOSE: {
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_90: {
                matrix.setRotate(90);
                break;
            }
            case ExifInterface.ORIENTATION_TRANSVERSE: {
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            }
            case ExifInterface.ORIENTATION_ROTATE_270: {
                matrix.setRotate(-90);
                break;
            }
            default: {
                return original;
            }
        }
        try {
            // Width and height are taken from the source and the matrix sets the output size, so a
            // quarter turn of a 4000x3000 bitmap yields 3000x4000; the true flag smooths the
            // resampling.
            Bitmap bmRotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
            original.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_effect);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(url);
        } catch (IOException e) {
            // The image cannot be opened (gone or unreadable): there is nothing to edit.
            e.printStackTrace();
            finish();
            return;
        }
        // A missing tag yields UNDEFINED, which rotateBitmap passes through unchanged.
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        Bitmap bitmap = rotateBitmap(BitmapFactory.decodeFile(url), orientation);

        // The displayed image is at most 1080 px on its longer side, so a 4000x3000 photo is shown
        // at 1080x810.
        mPhotoEditorView.getSource().setImageBitmap(TypeModel.getResizedBitmap(bitmap, 1080));

        // Built only once the source image is set; the filter and save handlers depend on
        // mPhotoEditor being non-null.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .setPinchTextScalable(true)
                .build();
        initEvent();
        // The returned banner is kept so onDestroy can release it.
        bannerAdResult = GalleryAds.Companion.loadBannerAds(this, findViewById(R.id.bannerEffect), "YOUR_AD_UNIT_ID");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner may be null, so it is checked before destroy releases the ad view.
        if (bannerAdResult != null) {
            bannerAdResult.destroy();
        }
    }

    private void initEvent() {
        // Back returns to the viewer with the original path, dropping any applied filter, and
        // finishes this screen.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TestEffect.this, MainShowImage.class);
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
                // The interstitial is posted 1000 ms after the next screen has been started and
                // this one finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GalleryAds.Companion.showAdmobInterstitialAd(TestEffect.this, "YOUR_AD_UNIT_ID");
                    }
                },1000);}
        });
        imgTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    /**
     * Must run before the PhotoEditor is built and before initEvent, because it fills the view
     * fields they use. It also fills listEffect before creating the adapter, so the adapter starts
     * with every entry.
     */
    private void initViews() {
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        mRvFilters = findViewById(R.id.rvFilterView);
        imgBack = findViewById(R.id.imgBack);
        imgTick = findViewById(R.id.imgTick);

        listEffect = new ArrayList<>();
        addEffect();
        mFilterViewAdapter = new FilterViewAdapter(this, listEffect);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvFilters.setLayoutManager(layoutManager);
        mRvFilters.setAdapter(mFilterViewAdapter);

    }

    /**
     * Each entry pairs a label, a preview drawable and the PhotoFilter applied when it is tapped.
     */
    private void addEffect() {
        listEffect.add(new Effect("NONE", R.drawable.original, PhotoFilter.NONE, false));
        listEffect.add(new Effect("AUTO_FIX", R.drawable.auto_fix, PhotoFilter.AUTO_FIX, false));
        listEffect.add(new Effect("BRIGHTNESS", R.drawable.brightness, PhotoFilter.BRIGHTNESS, false));
        listEffect.add(new Effect("CONTRAST", R.drawable.contrast, PhotoFilter.CONTRAST));
        listEffect.add(new Effect("DOCUMENTARY", R.drawable.documentary, PhotoFilter.DOCUMENTARY, false));
        listEffect.add(new Effect("DUE_TONE", R.drawable.dual_tone, PhotoFilter.DUE_TONE, false));
        listEffect.add(new Effect("FILL_LIGHT", R.drawable.fill_light, PhotoFilter.FILL_LIGHT, false));
        listEffect.add(new Effect("FISH_EYE", R.drawable.fish_eye, PhotoFilter.FISH_EYE, false));
        listEffect.add(new Effect("GRAIN", R.drawable.grain, PhotoFilter.GRAIN, false));
        listEffect.add(new Effect("GRAY_SCALE", R.drawable.gray_scale, PhotoFilter.GRAY_SCALE, false));
        listEffect.add(new Effect("LOMISH", R.drawable.lomish, PhotoFilter.LOMISH, false));
        listEffect.add(new Effect("NEGATIVE", R.drawable.negative, PhotoFilter.NEGATIVE, false));
        listEffect.add(new Effect("POSTERIZE", R.drawable.posterize, PhotoFilter.POSTERIZE, false));
        listEffect.add(new Effect("SATURATE", R.drawable.saturate, PhotoFilter.SATURATE, false));
        listEffect.add(new Effect("SEPIA", R.drawable.sepia, PhotoFilter.SEPIA, false));
        listEffect.add(new Effect("SHARPEN", R.drawable.sharpen, PhotoFilter.SHARPEN, false));
        listEffect.add(new Effect("TEMPERATURE", R.drawable.temprature, PhotoFilter.TEMPERATURE, false));
        listEffect.add(new Effect("TINT", R.drawable.tint, PhotoFilter.TINT, false));
        listEffect.add(new Effect("VIGNETTE", R.drawable.vignette, PhotoFilter.VIGNETTE, false));
        listEffect.add(new Effect("CROSS_PROCESS", R.drawable.cross_process, PhotoFilter.CROSS_PROCESS, false));
        listEffect.add(new Effect("BLACK_WHITE", R.drawable.b_n_w, PhotoFilter.BLACK_WHITE, false));
        listEffect.add(new Effect("FLIP_HORIZONTAL", R.drawable.flip_horizental, PhotoFilter.FLIP_HORIZONTAL, false));
        listEffect.add(new Effect("FLIP_VERTICAL", R.drawable.flip_vertical, PhotoFilter.FLIP_VERTICAL, false));
        listEffect.add(new Effect("ROTATE", R.drawable.rotate, PhotoFilter.ROTATE, false));
    }

    @SuppressLint("MissingPermission")
    private void saveImage() {
        try {
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.ProgressDialog);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // The name comes from the current second, so two saves within the same second target
            // the same file path.
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String fileGallery = Environment.getExternalStorageDirectory().toString();
            File mFiles = new File(fileGallery + "/Gallery");
            if (!mFiles.exists()) {
                mFiles.mkdirs();
            }

            String imageName = timeStamp + ".jpg";
            final File file = new File(mFiles, imageName);
            // saveAsFile reports back through the listener below, and the progress dialog stays up
            // until a callback dismisses it.
            mPhotoEditor.saveAsFile(file.getAbsolutePath(), new PhotoEditor.OnSaveListener() {
                @Override
                public void onSuccess(@NonNull String imagePath) {
                    // Only proceeds when the file is actually on disk, and it stores and passes on
                    // the path that the editor reported.
                    if (new File(imagePath).exists()) {
                        // MainShowImage opens the path stored under "url".
                        getSharedPreferences("abc", MODE_PRIVATE).edit().putString("url", imagePath).commit();
                        final Intent intent = new Intent(TestEffect.this, MainShowImage.class);
                        intent.putExtra("url", imagePath);
                        startActivity(intent);
                        finish();
                        progressDialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GalleryAds.Companion.showAdmobInterstitialAd(TestEffect.this, "YOUR_AD_UNIT_ID");
                            }
                        },1000);
                    }
                }

                @Override
                public void onFailure(@NonNull Exception exception) {
                    progressDialog.dismiss();
                    Toast.makeText(TestEffect.this, "Failed", Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GalleryAds.Companion.showAdmobInterstitialAd(TestEffect.this, "YOUR_AD_UNIT_ID");
                        }
                    },1000);
                }
            });

        } catch (Exception er) {
            // Exceptions from showing the dialog, resolving the storage path or starting the save
            // are only printed.
            er.printStackTrace();
        }
    }

    @Override
    public void iOnClickSelectEffect(PhotoFilter photoFilter, int position) {
        mPhotoEditor.setFilterEffect(photoFilter);
        listEffect.get(checkSelect).setCheckSelectEffect(false);
        listEffect.get(position).setCheckSelectEffect(true);

        mFilterViewAdapter.notifyDataSetChanged();
        checkSelect = position;
    }
}
