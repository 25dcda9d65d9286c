/*
 * Builds a second-precision timestamped .jpg path in a Gallery folder at the root of external
 * storage and returns it as a File, so two calls within the same second give the same file.
 */
package com.LanneLix.PrivatePhoto.Gallery;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    public static File getNewFile(Context context, String folder) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String path = Environment.getExternalStorageDirectory().getPath()+"/Gallery" +File.separator+ timeStamp + ".jpg";
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }
}
