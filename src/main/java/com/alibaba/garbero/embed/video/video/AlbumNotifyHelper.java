/*
 * Puts a video file into the device media library, and maps file paths to extensions, MIME types
 * and timestamps. insertVideoToAlbum is the main path. It checks that the source exists and builds
 * a display name from a timestamp and the path's suffix. It then inserts a MediaStore row whose
 * fields depend on the SDK level, streams the source bytes into that row, and reports the outcome
 * through InsertVideoCallBack. The extension, MIME and time helpers feed that path, while
 * copyFile, copyVideoToPictures and scanMediaFile copy into a public directory and ask the media
 * scanner to index a file. No state is kept, since every member is static.
 */
package com.alibaba.garbero.embed.video.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlbumNotifyHelper {
    public static final String TAG = "AlbumNotifyHelper";


    /**
     * 通知插入失败
     *
     * @param errorCode
     * @param errorMessage
     * @param callBack
     */
    public static void reportInsertFailed(int errorCode, String errorMessage, InsertVideoCallBack callBack) {
        // With no callback the failure is dropped without any log.
        if (callBack == null) {
            return;
        }
        callBack.insertFailed(errorCode, errorMessage);
    }

    public static boolean fileExists(String filePath) {
        // Only a miss is logged, so callers need not log it again.
        boolean exists = new File(filePath).exists();
        if (!exists) {
            RVLogger.e(TAG, "文件不存在 path = " + filePath);
        }
        return exists;
    }

    public static void copyFile(String fromFile, String toFile) throws IOException {
        File file = new File(fromFile);
        // A missing source returns quietly and leaves the destination untouched, with no
        // exception.
        if (!file.exists()) {
            return;
        }
        InputStream fosfrom = new FileInputStream(fromFile);
        FileOutputStream fosto;
        // If the destination cannot be opened, the already-open input stream is closed before
        // rethrowing so it is not left open.
        try {
            fosto = new FileOutputStream(toFile);
        } catch (IOException e) {
            fosfrom.close();
            throw e;
        }
        try {
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1 KB chunks until read returns -1. A read or write error is logged rather
            // than thrown, and both streams are still closed in finally.
            while ((c = fosfrom.read(bt)) != -1) {
                fosto.write(bt, 0, c);
            }
        } catch (Exception ex) {
            RVLogger.w(Log.getStackTraceString(ex));
        } finally {
            fosfrom.close();
            fosto.close();
        }
    }

    public static String getVideoExtension(String filePath) {
        // Matching is by suffix of the lowercased path, not by a dot-delimited extension, so
        // "clip.MP4" and "xmp4" both give ".mp4". Any unrecognised suffix also falls back to
        // ".mp4".
        filePath = filePath.toLowerCase();
        if (filePath.endsWith("mp4") || filePath.endsWith("mpeg4")) {
            return ".mp4";
        } else if (filePath.endsWith("3gp")) {
            return ".3gp";
        }
        return ".mp4";
    }

    public static String getImageMimeType(String filePath){
        filePath = filePath.toLowerCase();
        // Same suffix rule as getVideoExtension: "a.PNG" is lowercased and maps to image/png,
        // while "a.webp" falls back to image/jpeg.
        if (filePath.endsWith("jpg") || filePath.endsWith("jpeg")) {
            return "image/jpeg";
        } else if (filePath.endsWith("png")) {
            return "image/png";
        } else if (filePath.endsWith("gif")) {
            return "image/gif";
        }
        return "image/jpeg";
    }
    /**
     * @param ts 保存时长时间，如果不足，使用当前时间
     * @return 保存时间
     */
    public static long getValidTime(long ts) {
        // Zero or negative means no usable timestamp: ts = 0 returns the current wall-clock
        // milliseconds, while ts = 1500 is returned unchanged.
        return ts <= 0 ? System.currentTimeMillis() : ts;
    }

    public static String getVideoMimeType(String filePath) {
        // Uses the same suffix tests as getVideoExtension, so the MIME type agrees with the
        // extension chosen for the same path: a "3gp" suffix gives video/3gpp, everything else
        // video/mp4.
        filePath = filePath.toLowerCase();
        if (filePath.endsWith("mp4") || filePath.endsWith("mpeg4")) {
            return "video/mp4";
        } else if (filePath.endsWith("3gp")) {
            return "video/3gpp";
        }
        return "video/mp4";
    }

    /**
     * Dates are stored in seconds, derived from the milliseconds that getValidTime returns. SIZE is read from disk,
     * so it is 0 if the file does not exist yet.
     */
    public static ContentValues buildVideoValues(String path, long ts) {
        ContentValues values = new ContentValues();
        File videoFile = new File(path);
        long validTime = getValidTime(ts);
        values.put(MediaStore.Video.VideoColumns.TITLE, videoFile.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoFile.getName());
        // Integer division drops the milliseconds, so ts = 5999 stores 5 in both date columns.
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, validTime / 1000);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, validTime / 1000);
        values.put(MediaStore.Video.VideoColumns.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.SIZE, videoFile.length());
        return values;
    }

    /**
     * Error code 12 means the source path does not exist. Error code 3 means the row could not be
     * inserted or the copy into it failed; a row already inserted is then deleted.
     */
    public static void insertVideoToAlbum(Context context, String path, long ts, int width,
                                          int height, long duration, final InsertVideoCallBack insertListener) {
        if (!fileExists(path)) {
            reportInsertFailed(12, "资源不存在", insertListener);
            return;
        }
        long validTime = getValidTime(ts);
        // The name comes from the timestamp, not the source name; ts = 1234 and path "clip.3GP"
        // give "video_1234.3gp".
        String displayName = "video_" + validTime + getVideoExtension(path);

        ContentResolver resolver = context.getContentResolver();
        ContentValues contentValues = new ContentValues();
        Uri uri = null;
        Uri collection;

        // From Android Q the row is placed by RELATIVE_PATH under Movies/<package> on shared
        // storage. Older releases instead set DATA to an explicit file under the app's
        // external-files Movies directory.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/"
                    + context.getPackageName());
            contentValues.put(MediaStore.Video.Media.TITLE, displayName);
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
            // DATE_ADDED is the insert time in seconds, while DATE_TAKEN below stores validTime in
            // milliseconds.
            contentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        } else {
            File pictureDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES),
                    context.getPackageName());
            if (!pictureDir.exists()) {
                pictureDir.mkdir();
            }
            File videoFile = new File(pictureDir, displayName);
            contentValues.put(MediaStore.Video.Media.TITLE, displayName);
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            contentValues.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        // Duration, width and height are optional: non-positive values leave the columns unset,
        // which is how the zeros passed by insertVideoWithDuration are skipped.
        if (duration > 0) {
            contentValues.put(MediaStore.Video.Media.DURATION, duration);
        }
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                contentValues.put(MediaStore.Video.Media.WIDTH, width);
            }
            if (height > 0) {
                contentValues.put(MediaStore.Video.Media.HEIGHT, height);
            }
        }
        contentValues.put(MediaStore.Video.VideoColumns.DATE_TAKEN, validTime);
        contentValues.put(MediaStore.Video.VideoColumns.MIME_TYPE, getVideoMimeType(path));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // IS_PENDING = 1 keeps the new row hidden from other apps while bytes are written; it
            // is cleared only after a complete copy.
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 1);
        }
        // insert creates an empty entry, and the bytes are then written through a file descriptor
        // opened on the returned uri in write mode.
        uri = resolver.insert(collection, contentValues);
        ParcelFileDescriptor pfd = null;
        FileOutputStream out = null;
        FileInputStream in = null;
        try {
            pfd = context.getContentResolver().
                    openFileDescriptor(uri, "w");
            out = new FileOutputStream(pfd.getFileDescriptor());
            File originFile = new File(path);
            in = new FileInputStream(originFile);
            byte[] buf = new byte[8192];
            int len;
            // Copies 8 KB at a time and stops when read returns 0 or less.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            // Explicit closes let a close error take the failure path; the quiet closes in finally
            // cover streams left open when an earlier step threw.
            out.close();
            in.close();
            pfd.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the row means a failed copy leaves no partly written entry in the media
            // library.
            if (uri != null) {
                resolver.delete(uri, null, null);
            }
            reportInsertFailed(3, "保存失败", insertListener);
            return;
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(pfd);
        }
        // Only after a full copy is IS_PENDING reset to 0, making the video visible. The values
        // are cleared first so the update changes only that column.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            contentValues.clear();
            contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, contentValues, null, null);
        }
        if (insertListener != null) {
            insertListener.insertSuccess();
        }
    }

    public static void insertVideoWithDuration(Context context, String localPath, long ts, long duration,
                                               InsertVideoCallBack insertListener) {
        // Width and height of 0 make insertVideoToAlbum leave those columns unset.
        insertVideoToAlbum(context, localPath, ts, 0, 0, duration, insertListener);
    }

    /**
     * 判断该文件是否是相机下的文件
     *
     * @param path 文件路径
     * @return 是否是相机下的文件
     */
    public static boolean isCameraPath(String path) {
        path = path.toLowerCase();
        // A substring test on the lowercased path, so "/sdcard/DCIM/x.mp4" and
        // "/data/mycameras/y.mp4" both match.
        return path.contains("dcim") || path.contains("camera");
    }

    /**
     * 扫描单个文件
     *
     * @param context
     */
    public static void scanMediaFile(Context context, String viewPath) {
        if (!fileExists(viewPath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(viewPath);
        Uri fileUri = Uri.fromFile(file);
        intent.setData(fileUri);
        context.sendBroadcast(intent);
    }

    public static String copyVideoToPictures(Context context, String srcVideoPath, long timeMills) {
        // The target is the public Pictures/<package> directory. If it is absent and mkdir fails,
        // an empty string is returned instead of a path.
        File picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), context.getPackageName());
        if (!picturesDir.exists()) {
            if (!picturesDir.mkdir()) {
                return "";
            }
        }
        // The file name is the given time plus the source's extension, so 42 and "a.3gp" give
        // "42.3gp".
        File tmpVideoFile = new File(picturesDir, timeMills + getVideoExtension(srcVideoPath));
        try {
            copyFile(srcVideoPath, tmpVideoFile.getPath());
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }

        // The path is returned even when copyFile threw or skipped a missing source, so the file
        // at it may not exist.
        return tmpVideoFile.getAbsolutePath();
    }

    /**
     * Outcome listener, called on the thread that runs insertVideoToAlbum; insertFailed receives
     * the codes listed there.
     */
    public interface InsertVideoCallBack {
        void insertSuccess();

        void insertFailed(int errorCode, String errorMessage);
    }
}
