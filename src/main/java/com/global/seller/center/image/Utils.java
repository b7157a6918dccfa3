/*
 * Static helpers for the photo picker. They copy the content behind a Uri into the app's external
 * "photo_picker" files directory, either synchronously or on a TaskLauncher task with a listener
 * callback, rejecting any Uri path whose canonical form leaves that directory. Other helpers read
 * the default display size with an API-level switch and check a photo's dimensions against a
 * PhotoPicker's size and ratio limits. The rest check a file against a 20 MB cap and write a
 * Bitmap as JPEG into the external cache directory.
 */
package com.global.seller.center.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import app.context.AppContext2;
import app.task3.TaskLauncher;
import app.utils.AssetUtils;
import tracking.AnalyticsTracker;
import app.util.Logger2;
import com.global.seller.center.image.api.PhotoPicker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class Utils {

    /**
     * Runs the copy off the calling thread; the listener is called on that background thread and
     * only when the copy returned a non-null result, so a failure produces no callback. When the
     * Uri has no path, success receives the Uri string rather than a file path.
     */
    public static void copyUriToCacheAsync(final Uri uri,final CopyFileListener copyListener) {
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                String path=copyUriToCache(uri);
                if (copyListener != null&&null!=path) {
                    copyListener.success(path);
                }
            }
        }, "");
    }

    /**
     * Copies the content behind the uri into the app's "photo_picker" files directory.
     *
     * @param backUri
     * @return <ul>
     * <li>{@code success path}</li>
     * <li>{@code the uri string if the uri has no path}</li>
     * <li>{@code null}</li>
     * </ul>
     */
    public static String copyUriToCache(Uri backUri) {
        OutputStream out = null;
        InputStream in = null;
        String path =null;

        try {
            in = AppContext2.getContext().getContentResolver().openInputStream(backUri);
            if (null!=backUri.getPath()){
                // The last path segment is stripped to get the parent directory; for example
                // "/external/images/media/42" gives upString "/42" and dirPath
                // "/external/images/media".
                String[] strs =  backUri.getPath().split("/");
                String upString ="/"+strs[strs.length-1];
                String dirPath = backUri.getPath().replace(upString,"");
                File baseDir = AppContext2.getContext().getExternalFilesDir("photo_picker");
                // Both the parent directory and the target file are resolved canonically, so a Uri
                // path with ".." segments that climbs out of the base directory is logged and
                // yields null instead of a file written elsewhere.
                if (!isInsideDir(baseDir, new File(baseDir.getPath()+dirPath))
                        || !isInsideDir(baseDir, new File(baseDir.getPath()+backUri.getPath()))) {
                    Logger2.logWarn("uri path outside photo_picker: ",backUri.toString());
                    return null;
                }
                path = baseDir.getPath()+dirPath;
                File file = new File(path);
                if (!file.exists()){
                    file.mkdirs();
                }
                 // The target file mirrors the full Uri path below the base directory, for example
                 // base + "/external/images/media/42".
                 path = AppContext2.getContext().getExternalFilesDir("photo_picker").getPath()+backUri.getPath();
            }else {
                Logger2.logWarn("uri not have path: ",backUri.toString());

                Map<String, String> logResult = new HashMap<String, String>();
                logResult.put("uri", backUri.toString());
                AnalyticsTracker.sendEventWithProperties("Page_Photo_Picker",
                        "Page_Photo_Picker_Uri_Error", logResult);
                // A Uri without a path is reported to analytics and its string form is returned
                // unchanged, so callers may receive a value that is not a local file path.
                return backUri.toString();
            }
            if(in!=null) {
                File cacheFile   = new File(path);
                // An existing file at the target path is reused as-is without copying again. If
                // the input stream is null, the target path is still returned even though nothing
                // was written.
                if (!cacheFile.exists()){

                    out = new FileOutputStream(cacheFile);
                    InputStream bis = new BufferedInputStream(in);
                    OutputStream bos = new BufferedOutputStream(out);
                    // Bytes are copied in 1444-byte chunks until read returns 0 or -1, flushing
                    // after each chunk.
                    byte[] buffer = new byte[1444];
                    int bytes = bis.read(buffer);
                    while (bytes > 0) {
                        bos.write(buffer, 0, bytes);
                        bos.flush();
                        bytes = bis.read(buffer);
                    }
                    bos.close();
                    out.close();
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            if (path != null) {
                new File(path).delete();
            }
            path = null;
        } finally {
            // Both streams are closed quietly here even if they were already closed on the success
            // path.
            AssetUtils.closeQuietly(in);
            AssetUtils.closeQuietly(out);
        }
        return path;
    }


    /**
     * Appending the separator keeps a sibling such as "/base2/x" from counting as inside "/base";
     * the base directory itself also counts as inside.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    /**
     * Uses the older Display width and height getters for API levels below 13.
     */
    public static Point getScreenSizeLegacy(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        return new Point(display.getWidth(), display.getHeight());
    }

    @TargetApi(13)
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Chooses between Display.getSize and the older getters by the running SDK level.
     */
    public static Point getScreenSizeCompat(Context context) {
        if (Build.VERSION.SDK_INT >= 13) {
            return getScreenSize(context);
        } else {
            return getScreenSizeLegacy(context);
        }
    }

    /**
     * Is the photo meet the w/h ratio limits.
     *
     * @param picker
     * @param w      photo's width
     * @param h      photo's height
     * @return <ul>
     * <li>{@code true}</li>
     * <li>{@code false}</li>
     * </ul>
     */
    public static boolean isRatioAllowed(PhotoPicker picker, int w, int h) {
        // Non-positive dimensions are rejected first; a picker with no ratio list then accepts any
        // positive size.
        if (w <= 0 || h <= 0)
            return false;

        if (picker.getRatio() == null || picker.getRatio().length <= 0) {
            return true;
        }

        // Each entry is read as "a:b" and compared with height/width, so "4:3" matches a 900x1200
        // photo (1200/900 = 1.333…). The comparison is exact, so 1000x1333 does not match "4:3",
        // and malformed entries are skipped.
        for (String ratio : picker.getRatio()) {
            try {
                String[] r = ratio.split(":");
                double ruleRatio = Double.parseDouble(r[0]) / Double.parseDouble(r[1]);
                double o = h * 1.0 / w;
                if (Double.compare(ruleRatio, o) == 0) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean isSizeAllowed(PhotoPicker picker, int w, int h) {
        if (w <= 0 || h <= 0)
            return false;
        // A null picker accepts any positive size; otherwise all four bounds are inclusive.
        return picker == null || (w >= picker.getMinWidth() && w <= picker.getMaxWidth() &&
                h >= picker.getMinHeight() && h <= picker.getMaxHeight());
    }

    public static boolean isValidImageFile(String path){
        File file = new File(path);
        if (file.exists() && file.isFile()){
            // The cap is 20*1024*1024 = 20,971,520 bytes; a file of exactly that size passes.
            return file.length()<=20*1024*1024;
        }
        return false;
    }

    /**
     * Save Bitmap To Cache dir
     * @param context context
     * @param bitmap source bitmap
     * @param bitName bitmap name
     * @return File absolutePath, <ul>
     * <li>{@code success return path}</li>
     * <li>{@code fail return ""}</li>
     * </ul>
     */
    public static String  saveBitmapToCache(Context context, Bitmap bitmap, String bitName) throws IOException {
        // Any existing file with the same name in the external cache directory is deleted first,
        // so the name is overwritten.
        File file = new File(context.getExternalCacheDir(), bitName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // Writes JPEG at quality 80 and returns the absolute path only when compress reports
            // success; otherwise, or on a stream error, the result is the empty string.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                fos.flush();
                fos.close();
                return file.getAbsolutePath();
            }
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *  Copy file listener
     */
    public   interface  CopyFileListener{
        /**
         *
         * @param path Output file target path
         */
        public  void success(String path);
    }

}
