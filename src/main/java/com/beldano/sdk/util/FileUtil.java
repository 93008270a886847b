/*
 * Saves a bitmap as a PNG to the shared Pictures collection and toasts the result. saveBitmap2file
 * picks the path by Android version. From Android 10 it inserts a MediaStore row, writes through
 * that row's stream and deletes the row if writing fails. Before Android 10 it writes a file into
 * the public Pictures directory and asks the media scanner to index it. IO and permission failures
 * end as false with the failure toast.
 */
package com.beldano.sdk.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Saves the bitmap as a PNG into the photo album (Pictures), through MediaStore from
     * Android 10 and as a file in the public Pictures directory before, and toasts the outcome.
     *
     * @return true when saved
     */
    public static boolean saveBitmap2file(Bitmap bitmap, Activity activity) {
        // With no bitmap or a gone activity nothing is attempted and no toast is shown.
        if (bitmap == null || ContextUtil.isDestroy(activity)) return false;
        // The millisecond timestamp keeps the names of separate saves distinct.
        String fileName = "aw_account_" + System.currentTimeMillis() + ".png";
        boolean saved;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saved = saveToMediaStore(bitmap, activity, fileName);
            } else {
                saved = saveToPictures(bitmap, activity, fileName);
            }
        } catch (IOException | SecurityException e) {
            LogTool.e(e);
            saved = false;
        }
        ToastUtil.toast(saved ? "账号信息已保存到相册" : "账号信息保存失败，请截图保存");
        return saved;
    }

    private static boolean saveToMediaStore(Bitmap bitmap, Activity activity, String fileName) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // RELATIVE_PATH is a MediaStore column from Android 10, matching the version check that
        // leads here.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // insert gives null when the provider refuses the row, and then nothing has been written.
        if (uri == null) return false;
        boolean saved;
        try (OutputStream os = resolver.openOutputStream(uri)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            saved = os != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        if (!saved) {
            // Removes the empty entry so the album does not list a picture with no content.
            resolver.delete(uri, null, null);
        }
        return saved;
    }

    @SuppressWarnings("deprecation")
    private static boolean saveToPictures(Bitmap bitmap, Activity activity, String fileName) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Creating the directory can fail, and then nothing is saved.
        if (!dir.exists() && !dir.mkdirs()) return false;
        File file = new File(dir, fileName);
        boolean saved;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        if (saved) {
            // Lets the gallery see the new picture.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        }
        return saved;
    }
}
