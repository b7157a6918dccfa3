/*
 * Stores and reads per-schedule JSON parameters as files under a chosen subdirectory of the app
 * cache, using external cache when it is usable. getCacheFilePath builds the path
 * <cache>/<parentDir>/laz_<scheduleId> and creates the directory, and both writing and reading go
 * through it. clearScheduleSlotCache wipes a whole subdirectory at once. Failures are printed and
 * reported through the return value instead of being thrown.
 */
package com.zalnotra.android.provider.slot;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class LazSlotParamsCallbackService {

    public static boolean cacheScheduleSlotParams(Context context, String parentDir, String scheduleId, JSONObject slotParams) {
        String cacheFilePath = getCacheFilePath(context, parentDir, scheduleId);
        BufferedOutputStream bufferedOutputStream = null;
        try {
            File file = new File(cacheFilePath);
            // Any existing file is removed first, and the stream below opens with append false and
            // recreates the file in either case, so the file ends up holding only the new JSON.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(cacheFilePath, false));
            // getBytes() with no charset uses the platform default, which is UTF-8 on Android,
            // matching the UTF-8 decoding in readScheduleSlotParams.
            bufferedOutputStream.write(slotParams.toJSONString().getBytes());
            bufferedOutputStream.flush();
            // The finally block still closes the stream after this return.
            return true;
        } catch (Exception e) {

            e.printStackTrace();

        } finally {
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return false;
    }


    public static boolean clearScheduleSlotCache(Context context, String parendDir) {
        String timeStampDir = getCacheDir(context) + File.separator + parendDir;
        File parentFilePath = new File(timeStampDir);
        // A missing subdirectory, or a path that is a plain file, returns false without deleting
        // anything.
        if (!parentFilePath.exists()) return false;
        if (!parentFilePath.isDirectory()) return false;
        boolean cleaned = false;
        try {
            File files[] = parentFilePath.listFiles();
            for (File file : files) {
                file.delete();
            }
            // cleaned only means the loop finished without throwing; the delete() results are not
            // checked, and a subdirectory that is not empty is left in place.
            cleaned = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return cleaned;
    }

    private static String getCacheDir(Context context) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        final File externalCacheDir =
                Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        || !Environment.isExternalStorageRemovable()
                        ? context.getExternalCacheDir() : null;
        // getExternalCacheDir can return null when storage is unavailable, even if the check above
        // passed, so the internal cache is the fallback in that case too.
        final String cachePath = externalCacheDir != null
                ? externalCacheDir.getPath() : context.getCacheDir().getPath();

        return cachePath;

    }


    /**
     * Used by both the write and read paths, so even a read creates the parent directory; for
     * example, parentDir ts1 and scheduleId 42 give <cache>/ts1/laz_42.
     */
    private static String getCacheFilePath(Context context, String parendDir, String scheduleId) {
        String fileName = String.format("laz_%s", scheduleId);
        String timeStampDir = getCacheDir(context) + File.separator + parendDir;
        File parentFilePath = new File(timeStampDir);
        if (!parentFilePath.exists()) {
            parentFilePath.mkdirs();
        }

        String absolutePath = timeStampDir + File.separator + fileName;

        new StringBuilder().append("Slot Params Content Cached File Path:::").append(absolutePath);

        return absolutePath;
    }

    public static String readScheduleSlotParams(Context context, String parendDir, String scheduleId) {
        // Only a null id returns null; a missing file or a read error returns the empty string, so
        // callers have to handle both.
        if (scheduleId == null) return null;
        BufferedInputStream bufferedInputStream = null;
        StringBuilder result = new StringBuilder("");
        int len;
        byte[] buffer = new byte[2 * 1024];
        try {
            String cacheFilePath = getCacheFilePath(context, parendDir, scheduleId);
            File file = new File(cacheFilePath);
            if (file.exists()) {
                bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                // Reads the file in 2 KB chunks and appends each decoded chunk until read returns
                // -1 at end of file.
                while ((len = bufferedInputStream.read(buffer)) != -1) {
                    result.append(new String(buffer, 0, len, "UTF-8"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("Js Bridge Read Slot from Local File Exception:").append(e.getMessage());
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (Exception e) {
                }
            }
        }

        return result.toString();
    }
}
