/*
 * Chooses where a new timestamped .jpg should be stored. With external storage mounted it uses a
 * named subfolder of the public Pictures directory, creating it when needed; otherwise it uses the
 * app's private files directory. null means no usable path.
 */
package com.LanneLix.PrivatePhoto.Gallery.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Returns the folder's absolute path, or an empty string when the folder neither exists nor
     * can be created.
     */
    public static String getFolderName(String nameFolder) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), nameFolder);
        String absolutePath = "";
        if (dir.exists() || dir.mkdirs()) {
            absolutePath = dir.getAbsolutePath();
        }
        return absolutePath;
    }

    /**
     * Only the fully mounted state counts; any other state, including read-only, leads to the
     * private fallback.
     */
    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static File getNewFile(Context context, String folder) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String path = "";
        if (isSDAvailable()) {
            // An empty folder name means the folder could not be made, so no path is given.
            path = getFolderName(folder);
            path = path.isEmpty() ? "" : path + File.separator + timeStamp + ".jpg";
        } else {
            // In the private fallback the folder argument plays no part, and the file goes
            // straight into the files directory.
            path = context.getFilesDir().getPath() + File.separator + timeStamp + ".jpg";
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }
}
