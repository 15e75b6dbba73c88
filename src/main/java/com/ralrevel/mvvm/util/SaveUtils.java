/*
 * Saves images and videos into the public DCIM/<package name> album so they appear in the device
 * gallery. Each public save method branches on the running Android version. Before Android 10 it
 * writes a real file under the DCIM directory and asks the media scanner to index it. From Android
 * 10 on it inserts a MediaStore row built by the ContentValues helpers, streams the data into that
 * row, then sets IS_PENDING back to 0. All methods are static and share only the log tag, and
 * caught exceptions are printed and turned into a false result.
 */
package com.ralrevel.mvvm.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class SaveUtils {
    private static final String TAG = "SaveUtils";

    //保存图片
    public static boolean saveImgFileToAlbum(Context context, String imageFile) {
        Log.d(TAG, "saveImgToAlbum() imageFile = [" + imageFile + "]");
        try {
            // BitmapFactory.decodeFile returns null for a missing or undecodable file, and
            // saveBitmapToAlbum then returns false.
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile);
            return saveBitmapToAlbum(context, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveBitmapToAlbum(Context context , Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // RELATIVE_PATH and IS_PENDING exist from Android 10; before it the file is written
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveBitmapToAlbumBeforeQ(context, bitmap);
        }
        return saveBitmapToAlbumAfterQ(context,bitmap);
    }

    private static boolean saveBitmapToAlbumAfterQ(Context context, Bitmap bitmap) {
        OutputStream fos = null;
        try {
            // Uses the external images collection when external storage is mounted, and the
            // internal one otherwise.
            Uri collection = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            ContentValues contentValues = getImageContentValues(context);
            // The new row starts with IS_PENDING set to 1 by getImageContentValues, so other apps
            // do not see it while the data is being written.
            Uri uri = context.getContentResolver().insert(collection, contentValues);
            if (uri == null) {
                return false;
            }
            try {
                fos = context.getContentResolver().openOutputStream(uri);
                // Writes JPEG at quality 100, the highest setting, into the stream MediaStore
                // opened for the new row.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                contentValues.clear();
                // Clearing IS_PENDING publishes the finished image to the gallery.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                context.getContentResolver().update(uri, contentValues, null, null);
                return true;
            } catch (Exception e) {
                // Deletes the pending row when writing fails, so no empty entry is left in the
                // collection.
                context.getContentResolver().delete(uri, null, null);
                e.printStackTrace();
            }
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean saveBitmapToAlbumBeforeQ(Context context, Bitmap bitmap) {
        boolean isSuccess = false;
        BufferedOutputStream bos = null;

        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The name is the current time in milliseconds, for example DCIM/com.example.app/1234.jpg.
        // Two saves in the same millisecond map to the same file, and the exists check then lets
        // the second one overwrite it.
        File file = new File(fileDir, context.getPackageName() + File.separator + System.currentTimeMillis() + ".jpg");
        try {
            if (!file.exists()) {
                // Creates the DCIM/<package name> folder on first use.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            bos = new BufferedOutputStream(new FileOutputStream(file));
            isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            if (!bitmap.isRecycled()) {
                // On this pre-Android 10 path the caller's bitmap is recycled after compressing
                // and must not be drawn afterwards.
                bitmap.recycle();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Without a scan the new file would not be indexed by the gallery until a later system
        // scan.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/*"},
                (path, uri) -> Log.d(TAG, "saveImgToAlbum: " + path + " " + uri));

        return isSuccess;
    }


    public static ContentValues getImageContentValues(Context context) {
        ContentValues values = new ContentValues();
        // DATE_TAKEN and the display name are each taken from their own currentTimeMillis call, so
        // they can differ by a millisecond.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis());
        // DATE_TAKEN is in milliseconds; DATE_MODIFIED and DATE_ADDED are in seconds.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return values;
    }

    public static boolean saveVideoToAlbum(Context context, String videoFile) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return saveVideoToAlbumBeforeQ(context, videoFile);
        }
        return saveVideoToAlbumAfterQ(context, videoFile);
    }

    private static boolean saveVideoToAlbumAfterQ(Context context, String videoFile) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        try {
            File file = new File(videoFile);
            // One timestamp is read here and passed to getVideoContentValues, so all three date
            // columns come from the same instant.
            ContentValues videoContentValues = getVideoContentValues(context, file, System.currentTimeMillis());
            uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoContentValues);

            // When the app targets Android 10 or later, the source file is streamed into the row
            // and then deleted.
            copyFileAfterQ(context, resolver, file, uri);
            videoContentValues.clear();

            videoContentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            context.getContentResolver().update(uri, videoContentValues, null, null);

            // Asks the media scanner to process the new content URI so the video is indexed.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (Exception e) {
            // Removes the row when the copy or the update fails, so no empty entry is left.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            e.printStackTrace();
            return false;
        }
    }

    private static boolean saveVideoToAlbumBeforeQ(Context context, String videoFile) {
        File sourceFile = new File(videoFile);
        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Keeps the source file's own name, unlike images, which get a timestamp name.
        File destFile = new File(fileDir, context.getPackageName() + File.separator + sourceFile.getName());
        FileInputStream fis = null;
        BufferedOutputStream bos = null;
        try {
            fis = new FileInputStream(sourceFile);
            bos = new BufferedOutputStream(new FileOutputStream(destFile));

            byte[] buffer = new byte[1024];

            int len;
            // read returns -1 at end of file, which ends the loop. A 2500-byte file is written as
            // chunks of 1024, 1024 and 452 bytes.
            while ((len = fis.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            MediaScannerConnection.scanFile(context, new String[]{destFile.getAbsolutePath()}, new String[]{"video/*"},
                    (path, uri) -> Log.d(TAG, "saveVideoToAlbum: " + path + " " + uri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an exception, once both streams have been closed in the finally
        // block.
        return false;
    }

    // Only copies (and deletes the source) when the app targets Android Q or later
    private static void copyFileAfterQ(Context context, ContentResolver resolver, File file, Uri uri) throws IOException {
        ApplicationInfo info = context.getApplicationInfo();
        if (info.targetSdkVersion >= Build.VERSION_CODES.Q) {
            // try-with-resources closes the MediaStore stream before the source is deleted. If
            // Files.copy throws, the IOException propagates before the delete, so the original
            // file is kept.
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                Files.copy(file.toPath(), stream);
            }
            file.delete();
        }
    }

    /**
     * The MediaStore.Images.Media constants used here are the shared MediaColumns column names, so
     * they apply to the video collection as well.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.getPackageName());
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");
        // One timestamp in milliseconds supplied by the caller fills the taken date, and in
        // seconds the modified and added dates.
        values.put(MediaStore.Images.Media.DATE_TAKEN, timeMillis);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, timeMillis / 1000);
        values.put(MediaStore.Images.Media.DATE_ADDED, timeMillis / 1000);
        // File.length returns 0 for a file that does not exist, so SIZE is then recorded as 0.
        values.put(MediaStore.Images.Media.SIZE, file.length());
        return values;
    }
}
