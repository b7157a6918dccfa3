package app.chat.action;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.message.kit.util.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;
import imageprocess.ExifOrientationProcessor;

public class ImageCompressTask extends AsyncTask<String, Void, List<File>> {

    /**
     * Creates the cache subfolder on first use. Later calls return the same path.
     */
    public static File getTempDir(Context context) {
        String dirPath = FileUtil.getCacheDir(context) + File.separator + "im_temp";
        File tempDir = new File(dirPath);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir;
    }

    /**
     * Copies a content:// image into the temp dir and returns the copy's path; any other path is returned as is.
     */
    public static String resolveImagePath(Context context, String originPath) {
        Uri uri = Uri.parse(originPath);
        // Paths that are not content URIs, such as plain file paths, are returned unchanged and
        // read directly.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return originPath;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return originPath;
        }
        try (InputStream is = cr.openInputStream(uri)) {
            // A null stream counts as unreadable, and the original URI string is returned.
            if (is == null) {
                return originPath;
            }
            // The URI hash plus the current time keeps copies of different or repeated picks from
            // sharing a name.
            String fileName = uri.hashCode() + "_" + System.currentTimeMillis() + ".jpg";
            File tempDir = getTempDir(context);
            File tempFile = new File(tempDir, fileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            // The copy's path is returned only when the whole stream was written. Any failure
            // falls back to the original string.
            return copyStreamToFile(tempFile, is) ? tempFile.getAbsolutePath() : originPath;
        } catch (IOException e) {
            return originPath;
        }
    }

    public static boolean copyStreamToFile(File dest, InputStream src) {
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dest))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = src.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Computes a power-of-ten-free scale for a 1400x800 target, comparing height to 1400 and
        // width to 800. For example, a 3000-wide, 4000-high image gives ceil(2.86) = 3 and
        // ceil(3.75) = 4, so it is sampled by 4.
        int scaleX = (int) Math.ceil(options.outHeight / 1400f);
        int scaleY = (int) Math.ceil(options.outWidth / 800f);
        // Sampling happens only when both dimensions exceed the target. A 600-wide, 2000-high
        // image has a width scale of 1, so it is decoded at full size.
        if (scaleX > 1 && scaleY > 1) {
            options.inSampleSize = scaleX > scaleY ? scaleX : scaleY;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        ExifOrientationProcessor exif = new ExifOrientationProcessor();
        // Falls back to the unrotated bitmap when orientation processing returns null.
        Bitmap orientedBitmap = exif.process(path, null, bitmap);
        return orientedBitmap != null ? orientedBitmap : bitmap;
    }

    /**
     * The name is based on the current time. An IOException while creating the file yields null,
     * which makes compressToFile return null.
     */
    public static File createImageFile(Context context) {
        File tempDir = getTempDir(context);
        String fileName = System.currentTimeMillis() + ".jpg";
        try {
            File file = new File(tempDir, fileName);
            file.createNewFile();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static File compressToFile(Context context, String originPath) {
        if (TextUtils.isEmpty(originPath)) {
            return null;
        }
        String resolvedPath = resolveImagePath(context, originPath);
        Bitmap bitmap = decodeScaledBitmap(resolvedPath);
        // A different resolved path means a temporary copy was made, so it is deleted right after
        // decoding.
        if (!resolvedPath.equals(originPath)) {
            new File(resolvedPath).delete();
        }
        File file = createImageFile(context);
        if (bitmap == null || file == null) {
            return null;
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Writes JPEG at quality 70. An IOException returns null, and the bitmap is recycled
            // in either case.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (IOException e) {
            return null;
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return file;
    }

    @Override
    public List<File> doInBackground(String... paths) {
        Context context = AppContext2.getContext();
        List<File> result = new ArrayList<>();
        if (paths != null && paths.length > 0) {
            for (String path : paths) {
                File file = compressToFile(context, path);
                if (file != null && file.exists()) {
                    result.add(file);
                }
            }
        }
        return result;
    }
}
