/*
 * Shows a decoded image in CropView, lets the user outline part of it and saves that part.
 * CropView keeps two rectangles in view coordinates: where the bitmap is drawn and the selection
 * inside it. getCroppedBitmap maps the selection back to bitmap pixels. Saving passes a name built
 * from the current time down to the second. After a successful save, a cancel or a back press, the
 * activity opens MainShowImage and finishes itself.
 */
package com.LanneLix.PrivatePhoto.Gallery.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.LanneLix.PrivatePhoto.Gallery.R;
import com.LanneLix.PrivatePhoto.Gallery.model.TypeModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Crops the image whose path arrives in the "url" extra: a drag over the image marks the area,
 * and saving stores it the way the other editors do before reopening the viewer.
 */
public class MainCropImage extends AppCompatActivity implements View.OnClickListener {
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_crop_image);
        cropView = findViewById(R.id.cropView);
        // decodeFile gives null for a missing or undecodable file; CropView then draws nothing.
        cropView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("url")));
        findViewById(R.id.btnCropCancel).setOnClickListener(this);
        findViewById(R.id.btnCropSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCropSave:
                // Save stores the new path under "url", which MainShowImage opens.
                if (!TypeModel.Save(cropView.getCroppedBitmap(), this,
                        new SimpleDateFormat("yyyyMMdd_HH_mm_ss").format(new Date()))) {
                    Toast.makeText(this, "Failed", Toast.LENGTH_LONG).show();
                    // A failed save leaves this screen open with the selection intact.
                    break;
                }
                Toast.makeText(this, "Saved In Gallery", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, MainShowImage.class));
                finish();
                break;
            case R.id.btnCropCancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainShowImage.class));
        finish();
    }

    /**
     * Draws the bitmap fitted to the view with the crop area outlined. The area starts as the
     * whole image; a drag spans it from the press to the finger, kept inside the image.
     */
    public static class CropView extends View {
        /**
         * Area the bitmap occupies in view coordinates, set by fit; crop is the selection, which
         * touch handling keeps inside it.
         */
        private final RectF shown = new RectF();
        private final RectF crop = new RectF();
        private final Paint paint = new Paint();
        private Bitmap bitmap;
        private float startX, startY;

        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.YELLOW);
        }

        /**
         * fit does nothing until the view has a width, so when the bitmap arrives before layout,
         * onSizeChanged does the fitting.
         */
        public void setImageBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            fit();
        }

        private void fit() {
            if (bitmap == null || getWidth() == 0) {
                return;
            }
            // Uniform scale that makes the whole bitmap fit, centred. With a 1000x800 view and a
            // 2000x1000 bitmap, the scale is min(0.5, 0.8) = 0.5, the image is drawn 1000x500 and
            // shown is (0, 150, 1000, 650).
            float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            float w = bitmap.getWidth() * scale;
            float h = bitmap.getHeight() * scale;
            shown.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            // Any earlier selection is dropped whenever the image is refitted.
            crop.set(shown);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, shown, null);
                canvas.drawRect(crop, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startY = event.getY();
            } else {
                // Move, up and cancel events all redraw the area as the box between the press
                // point and the current point.
                crop.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                        Math.max(startX, event.getX()), Math.max(startY, event.getY()));
                // intersect clips the box to the image. When they don't overlap, as on a drag
                // wholly in the margin, the whole image is selected again. A tap without movement
                // leaves a zero-size area.
                if (!crop.intersect(shown)) {
                    crop.set(shown);
                }
                invalidate();
            }
            return true;
        }

        /**
         * The crop area in the bitmap's own pixels, at least one pixel each way.
         */
        public Bitmap getCroppedBitmap() {
            // Bitmap pixels per view pixel; one factor serves both axes because fit keeps the
            // aspect ratio. With the example in fit, the scale is 2, and a crop of (100, 250, 600,
            // 450) gives left 200, top 200, width 1000 and height 400. The clamps keep the start
            // on a real pixel and keep the size within the bitmap's edge, where rounding could
            // overshoot.
            float scale = bitmap.getWidth() / shown.width();
            int left = Math.min(bitmap.getWidth() - 1, (int) ((crop.left - shown.left) * scale));
            int top = Math.min(bitmap.getHeight() - 1, (int) ((crop.top - shown.top) * scale));
            int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width() * scale)));
            int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height() * scale)));
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
    }
}
