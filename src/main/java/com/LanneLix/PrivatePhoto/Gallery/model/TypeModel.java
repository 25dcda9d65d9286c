/*
 * Parcelable list item carrying a path, an integer type and a long-click flag, plus two static
 * helpers. getResizedBitmap bounds a bitmap's longer side while keeping its aspect ratio. Save
 * writes a JPEG into the Gallery folder on external storage and records its path in the same
 * preferences file that TestEffect writes. The parcel constructor and writeToParcel must keep the
 * same field order.
 */
package com.LanneLix.PrivatePhoto.Gallery.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A Parcelable entry holding a path, a type (ONE_TYPE or TWO_TYPE) and a long-click flag.
 */
public class TypeModel implements Parcelable {
    /**
     * Values for type; the one-argument constructor leaves type at 0, which matches neither.
     */
    public static final int ONE_TYPE = 1;
    public static final int TWO_TYPE = 2;
    public static final String SHAREDPREFE="abc";
    public static final String SHAREDPREFELIST="abc";
    private boolean isCheckLongClick = false;
    String url;
    int type;
    /**
     * Static, so one value is shared by every instance.
     */
    public static String urlVideo;
    public TypeModel(String url) {
        this.url = url;
    }

    public TypeModel(int type, String url) {
        this.type = type;
        this.url = url;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them (flag byte, type, url); changing one
     * side without the other misreads the parcel.
     */
    protected TypeModel(Parcel in) {
        isCheckLongClick = in.readByte() != 0;
        type = in.readInt();

        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isCheckLongClick ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(url);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TypeModel> CREATOR = new Creator<TypeModel>() {
        @Override
        public TypeModel createFromParcel(Parcel in) {
            return new TypeModel(in);
        }

        @Override
        public TypeModel[] newArray(int size) {
            return new TypeModel[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public boolean isCheckLongClick() {

        return isCheckLongClick;
    }

    public void setCheckLongClick(boolean checkLongClick) {
        isCheckLongClick = checkLongClick;
    }

    /**
     * Scales the image so its longer side equals newsize, keeping the aspect ratio; images smaller
     * than newsize are enlarged too. With newsize 1080, a 4000x3000 image has ratio 1.333 and
     * becomes 1080x810, and 3000x4000 has ratio 0.75 and becomes 810x1080. A square takes the else
     * branch and becomes 1080x1080. The int cast truncates the derived side.
     */
    public static Bitmap getResizedBitmap(Bitmap bm, int newsize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = width / (float) height;
        if (ratio > 1) {
            width = newsize;
            height = (int) (width / ratio);
        } else {
            height = newsize;
            width = (int) (height * ratio);
        }

        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Writes bmp as JPEG at quality 90 to Gallery/Image-<name>.jpg and replaces any existing file
     * with that name. It then triggers a media scan and stores the path under "url". Returns
     * false, leaving "url" as it was, when the file could not be written.
     */
    public static boolean Save(Bitmap bmp, final Context mcontext, String name) {

        final SharedPreferences.Editor editor = mcontext.getSharedPreferences(SHAREDPREFE, Context.MODE_PRIVATE).edit();
        String fileGallery = Environment.getExternalStorageDirectory().getAbsolutePath();
        File mFiles = new File(fileGallery + "/Gallery");
        // If the folder cannot be created, opening the output stream throws and the method returns
        // false.
        mFiles.mkdirs();
        String imageName = "Image-" + name + ".jpg";
        File file = new File(mFiles, imageName);
        if (file.exists()) {
            file.delete();
        }
        // Try-with-resources closes the stream on both success and failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("JPEG not written");
            }
            out.flush();
            // The scan runs asynchronously with an empty callback, so the method returns without
            // waiting for it.
            MediaScannerConnection.scanFile(mcontext, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });

            // commit writes synchronously, so the path is stored before true is returned.
            editor.putString("url", file.getAbsolutePath());
            editor.commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }



}
