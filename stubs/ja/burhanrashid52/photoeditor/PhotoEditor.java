/* Stand-in for the photo editor library (its served version needs AndroidX and OpenGL). */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Applies filters to the source image of a PhotoEditorView and saves what it shows. Each filter
 * starts again from the original image. Filters that a colour matrix, a flip or a rotation can do
 * are applied; the others (auto fix, fish eye, grain, posterize, sharpen, vignette) leave the
 * image as it is.
 */
public class PhotoEditor {
    private final ImageView source;
    private Bitmap original;

    private PhotoEditor(Builder builder) {
        source = builder.view.getSource();
    }

    public interface OnSaveListener {
        void onSuccess(@NonNull String imagePath);

        void onFailure(@NonNull Exception exception);
    }

    public void setFilterEffect(PhotoFilter filter) {
        if (original == null) {
            original = ((BitmapDrawable) source.getDrawable()).getBitmap();
        }
        Matrix matrix = new Matrix();
        ColorMatrix colors = new ColorMatrix();
        switch (filter) {
            case FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case FLIP_VERTICAL:
                matrix.setScale(1, -1);
                break;
            case ROTATE:
                matrix.setRotate(90);
                break;
            case GRAY_SCALE:
                colors.setSaturation(0);
                break;
            case SATURATE:
                colors.setSaturation(2);
                break;
            case SEPIA:
                colors.setSaturation(0);
                colors.postConcat(scale(1.07f, 0.74f, 0.43f, 0));
                break;
            case NEGATIVE:
                colors.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case BRIGHTNESS:
            case FILL_LIGHT:
                colors.set(scale(1, 1, 1, filter == PhotoFilter.BRIGHTNESS ? 40 : 25));
                break;
            case CONTRAST:
                colors.set(contrast(1.5f));
                break;
            case BLACK_WHITE:
                colors.setSaturation(0);
                colors.postConcat(contrast(2.5f));
                break;
            case DOCUMENTARY:
                colors.setSaturation(0.3f);
                colors.postConcat(contrast(1.2f));
                break;
            case LOMISH:
                colors.setSaturation(1.5f);
                colors.postConcat(contrast(1.3f));
                break;
            case TEMPERATURE:
                colors.set(scale(1.15f, 1, 0.85f, 0));
                break;
            case TINT:
                colors.set(scale(1.1f, 0.9f, 1.1f, 0));
                break;
            case CROSS_PROCESS:
                colors.set(scale(1.1f, 1.05f, 0.8f, 10));
                break;
            case DUE_TONE:
                colors.setSaturation(0);
                colors.postConcat(scale(0.6f, 0.8f, 1.2f, 0));
                break;
            default:
                break;
        }
        Bitmap shown = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        Bitmap result = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colors));
        new Canvas(result).drawBitmap(shown, 0, 0, paint);
        source.setImageBitmap(result);
    }

    private static ColorMatrix scale(float red, float green, float blue, float add) {
        return new ColorMatrix(new float[]{red, 0, 0, 0, add, 0, green, 0, 0, add, 0, 0, blue, 0, add, 0, 0, 0, 1, 0});
    }

    private static ColorMatrix contrast(float c) {
        float t = 128 * (1 - c);
        return new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }

    /**
     * Writes the image as shown to the path as JPEG, then reports the outcome.
     */
    public void saveAsFile(String imagePath, OnSaveListener listener) {
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            ((BitmapDrawable) source.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException | RuntimeException e) {
            listener.onFailure(e);
            return;
        }
        listener.onSuccess(imagePath);
    }

    public static class Builder {
        private final PhotoEditorView view;

        public Builder(Context context, PhotoEditorView view) {
            this.view = view;
        }

        public Builder setPinchTextScalable(boolean scalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
