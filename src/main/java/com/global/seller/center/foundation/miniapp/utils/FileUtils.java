/*
 * Copies bytes between files, streams and content uris, with optional cancellation and progress
 * reports. copyFile, copyStream and copyFileWithProgress all lead into copyStreamLoop. It reads in
 * 8 KiB chunks and, every 512 KiB, checks the CancellationSignal and posts a running byte count to
 * the listener through the Executor. cacheUriToFile builds a target path under the app's
 * photo_picker external directory from the uri path. It confirms the path stays inside that
 * directory, then copies the uri's content there as a .jpg.
 */
package com.global.seller.center.foundation.miniapp.utils;

import android.content.Context;
import android.net.Uri;
import android.os.CancellationSignal;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public class FileUtils {
    /**
     * Returns the byte count copied, with no cancellation checks and no progress reports.
     */
    public static long copyFile(File source, File target) throws IOException {
        return copyFileWithProgress(source, target, null, null, null);
    }

    /**
     * Copies until the end of input and closes neither stream, so the caller still owns both.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        return copyStreamWithProgress(inputStream, outputStream, null, null, null);
    }

    /**
     * 将文件的uri缓存为本地文件
     *
     * @param context 上下文
     * @param uri 文件的uri
     * @return 本地文件的地址，可能为null
     */
    public static String cacheUriToFile(Context context,Uri uri) {
        if (uri==null||TextUtils.isEmpty(uri.getPath())){
            return null;
        }
        File picFile = context.getExternalFilesDir("photo_picker");
        if (picFile ==null){
            return null;
        }
        String currentPath = picFile.getPath();
        String curPath =uri.getPath();
        // Strips the last path segment to get the directory part. Example: uri path
        // /external/images/42 has last segment 42, so fileName is /external/images and imagePath
        // is <photo_picker>/external/images/42.jpg.
        String fileName =curPath.replace(File.separator + curPath.split(File.separator)[curPath.split(File.separator).length - 1],"");
        String path =currentPath+fileName;
        String imagePath =currentPath+curPath+".jpg";

        File file =new File(path);
        // Compares canonical paths, so a uri path whose .. segments would resolve outside
        // photo_picker gets null before any directory or file is made.
        if (!isWithinDir(picFile, file) || !isWithinDir(picFile, new File(imagePath))) {
            return null;
        }
        // The mkdirs result is ignored; if the directory can't be made, opening the output throws
        // and the method returns null.
        file.mkdirs();
        try (InputStream is = context.getContentResolver().openInputStream(uri)){
            try (FileOutputStream fos = new FileOutputStream(imagePath)){
                // An empty source returns null but leaves the empty .jpg that opening the output
                // created.
                if (copyStream(is, fos) > 0) {
                    return imagePath;
                }
            }
        } catch (Exception e){
            // 复制失败时返回null
        }
        // Reached on zero bytes or on any exception, including openInputStream returning null,
        // which makes the copy throw inside the try.
        return null;
    }

    /**
     * Appending the separator stops a sibling such as photo_picker2 from matching photo_picker; a
     * failed canonical lookup counts as outside.
     */
    private static boolean isWithinDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String resolved = target.getCanonicalPath();
            return resolved.equals(base) || resolved.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public static long copyStreamWithProgress(InputStream inputStream, OutputStream outputStream, CancellationSignal cancellationSignal, Executor executor, ProgressListener progressListener) throws IOException {
        return copyStreamLoop(inputStream, outputStream, cancellationSignal, executor, progressListener);
    }

    /**
     * 按块复制流，每满512KB检查一次取消并回报进度
     */
    public static long copyStreamLoop(InputStream inputStream, OutputStream outputStream, CancellationSignal cancellationSignal, Executor executor, ProgressListener progressListener) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0L;
        long sinceLastReport = 0L;
        long count;
        // read returns at most buffer.length, so the int cast of count is exact.
        while ((count = (long)inputStream.read(buffer)) != -1L) {
            outputStream.write(buffer, 0, (int)count);
            total += count;
            sinceLastReport += count;
            // Checked only at 524288-byte marks, so a stream shorter than that is never
            // cancel-checked. With full 8192-byte reads the check falls every 64 reads: a
            // 1,200,000-byte copy reports 524288 and 1048576, then a final 1200000.
            if (sinceLastReport >= 524288L) {
                if (cancellationSignal != null) {
                    cancellationSignal.throwIfCanceled();
                }
                if (executor != null && progressListener != null) {
                    // Copied into an effectively final local for the lambda; the value is the
                    // running total, not the chunk size.
                    long finalL = total;
                    executor.execute(() -> FileUtils.reportProgress(progressListener, finalL));
                }
                // Resetting to zero drops any overshoot past the mark, so short reads can push
                // later reports a little past each 512 KiB step.
                sinceLastReport = 0L;
            }
        }
        // The final report is posted even when no intermediate one was, and may run after this
        // method has returned.
        if (executor != null && progressListener != null) {
            long finalTotal = total;
            executor.execute(() -> FileUtils.reportFinalProgress(progressListener, finalTotal));
        }
        return total;
    }

    /**
     * Opening target creates or truncates it before any byte is read. Both streams close even when
     * the copy throws.
     */
    public static long copyFileWithProgress(File source, File target, CancellationSignal cancellationSignal, Executor executor, ProgressListener progressListener) throws IOException {
        try (FileInputStream inputStream = new FileInputStream(source);
             FileOutputStream fos = new FileOutputStream(target);
        ) {
            return FileUtils.copyStreamWithProgress(inputStream, fos, cancellationSignal, executor, progressListener);
        }

    }

    public static void reportFinalProgress(ProgressListener progressListener, long progress) {
        progressListener.onProgress(progress);
    }

    public static void reportProgress(ProgressListener progressListener, long progress) {
        progressListener.onProgress(progress);
    }

    /**
     * Receives the running total of bytes copied, on whatever thread the executor uses.
     */
    public interface ProgressListener {
        void onProgress(long progress);
    }

}
