package com.global.seller.center.middleware.core.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.context.AppContext2;

/** File helpers: saving bitmaps, copying streams, creating and renaming files, opening a file, clearing caches. */
public class FileTools {

    private static final List<String> IMAGE_SUFFIXES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    /** Saves bitmap as a JPEG named fileName in the app's (external, else internal) cache folder; null on failure. */
    public static File saveBitmap(String fileName, Bitmap bitmap) {
        Context context = AppContext2.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return saveBitmap(new File(dir, fileName).getAbsolutePath(), bitmap, "jpg", 100);
    }

    /** Saves bitmap to path in format ("png", "webp", else JPEG) at quality; null on failure. */
    public static File saveBitmap(String path, Bitmap bitmap, String format, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        if (format != null && format.toLowerCase(Locale.US).contains("png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if (format != null && format.toLowerCase(Locale.US).contains("webp")) {
            compressFormat = Bitmap.CompressFormat.WEBP;
        }
        File file = new File(path);
        if (!file.exists() && !createFile(path)) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(compressFormat, quality, out)) {
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies in to out until the end of in; false on a read or write failure. Neither stream is closed. */
    public static boolean copyStream(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes in to the file at path (made if missing) and closes in; false on failure. */
    public static boolean writeStreamToFile(InputStream in, String path) {
        if (!createFile(path)) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
        try (InputStream input = in; FileOutputStream out = new FileOutputStream(path)) {
            return copyStream(input, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Makes the file at path and its folders; true when it exists afterwards. */
    public static boolean createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Moves from to to; an existing to is replaced only when overwrite is true. */
    public static boolean renameFile(String from, String to, boolean overwrite) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File source = new File(from);
        File target = new File(to);
        if (!source.exists()) {
            return false;
        }
        if (target.exists()) {
            if (!overwrite || !target.delete()) {
                return false;
            }
        }
        return source.renameTo(target);
    }

    public static boolean isImageFile(String path) {
        return IMAGE_SUFFIXES.contains(suffixOf(path));
    }

    /** A GIF (whose animation compressing would lose) or a file that is no image is not compressed. */
    public static boolean shouldSkipCompress(String path) {
        String suffix = suffixOf(path);
        return "gif".equals(suffix) || !IMAGE_SUFFIXES.contains(suffix);
    }

    /** Marks an opened file as just used, so that it is the last one a cache clean-up by age removes. */
    public static void onFileOpened(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).setLastModified(System.currentTimeMillis());
        }
    }

    /**
     * A view intent for the file at path; type is a MIME type or a file suffix (the path's own suffix when empty).
     * Null when no MIME type is known for it.
     */
    public static Intent getOpenFileIntent(String path, String type) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String mimeType = type;
        if (TextUtils.isEmpty(mimeType) || !mimeType.contains("/")) {
            String suffix = TextUtils.isEmpty(mimeType) ? suffixOf(path) : mimeType.replace(".", "").toLowerCase(Locale.US);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
        }
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        return intent;
    }

    /** Deletes the contents of the app's cache folders on a background thread, then runs done on the main thread. */
    public static void clearCache(final Runnable done) {
        final Context context = AppContext2.getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                deleteContents(context.getCacheDir());
                deleteContents(context.getExternalCacheDir());
                if (done != null) {
                    new Handler(Looper.getMainLooper()).post(done);
                }
            }
        }, "FileTools.clearCache").start();
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }

    private static String suffixOf(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.US);
    }
}
