/* Stand-in for the photo editor library (its served version needs AndroidX and OpenGL). */
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Applies filters to the source image of a PhotoEditorView and saves what it shows. Each filter
 * starts again from the original image: a colour matrix, a flip or a rotation, or for auto fix,
 * fish eye, grain, posterize, sharpen and vignette a pass over the pixels.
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
        boolean pixels = false;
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
            case NONE:
                break;
            default:
                pixels = true;
                break;
        }
        Bitmap shown = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        Bitmap result = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colors));
        new Canvas(result).drawBitmap(shown, 0, 0, paint);
        if (pixels) {
            applyToPixels(filter, result);
        }
        source.setImageBitmap(result);
    }

    /**
     * Auto fix stretches each channel to the full range, fish eye bends the image out from its
     * centre, grain adds noise from a fixed seed, posterize keeps four levels a channel, sharpen
     * applies a 3x3 kernel and vignette darkens towards the corners.
     */
    private static void applyToPixels(PhotoFilter filter, Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] in = new int[w * h], out = new int[w * h], low = {255, 255, 255}, high = {0, 0, 0}, rgb = new int[3];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int p : in) {
            for (int c = 0; c < 3; c++) {
                low[c] = Math.min(low[c], channel(p, c));
                high[c] = Math.max(high[c], channel(p, c));
            }
        }
        Random random = new Random(7);
        float cx = w / 2f, cy = h / 2f;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, noise = random.nextInt(65) - 32;
                float dx = (x - cx) / cx, dy = (y - cy) / cy, r = (float) Math.sqrt(dx * dx + dy * dy);
                boolean inner = x > 0 && y > 0 && x < w - 1 && y < h - 1;
                for (int c = 0; c < 3; c++) {
                    int v = channel(in[i], c);
                    if (filter == PhotoFilter.AUTO_FIX && high[c] > low[c]) {
                        v = (v - low[c]) * 255 / (high[c] - low[c]);
                    } else if (filter == PhotoFilter.FISH_EYE && r < 1) {
                        v = channel(in[(int) (cy + (y - cy) * r) * w + (int) (cx + (x - cx) * r)], c);
                    } else if (filter == PhotoFilter.GRAIN) {
                        v += noise;
                    } else if (filter == PhotoFilter.POSTERIZE) {
                        v = v / 64 * 85;
                    } else if (filter == PhotoFilter.SHARPEN && inner) {
                        v = 5 * v - channel(in[i - 1], c) - channel(in[i + 1], c) - channel(in[i - w], c) - channel(in[i + w], c);
                    } else if (filter == PhotoFilter.VIGNETTE) {
                        v = (int) (v * (1 - 0.35f * r * r));
                    }
                    rgb[c] = Math.max(0, Math.min(255, v));
                }
                out[i] = Color.argb(Color.alpha(in[i]), rgb[0], rgb[1], rgb[2]);
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
    }

    private static int channel(int pixel, int c) {
        return pixel >> (16 - 8 * c) & 0xFF;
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
        // The file is written on the calling thread and the listener is called before this
        // returns, whereas the library saves in the background.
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

        /**
         * The flag is ignored: this stub adds no text views, so there is nothing to make
         * pinch-scalable.
         */
        public Builder setPinchTextScalable(boolean scalable) {
            return this;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
