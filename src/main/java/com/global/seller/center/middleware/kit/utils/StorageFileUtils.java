/*
 * Builds file paths under external storage, deletes directory trees, and writes Bitmaps as
 * compressed image files. The save methods get a destination from newFileInExternalDir or
 * newFileInExternalDirWithSuffix and pass it to compressBitmapToPath. If the result is over a byte
 * limit, they rewrite the same file at lower quality. Destinations are named after System.nanoTime
 * and are only paths until the bitmap is written.
 */
package com.global.seller.center.middleware.kit.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Storage文件夹的操作。
 *
 */
public class StorageFileUtils {

    public static boolean deleteRecursively(File file) {
        // Null, missing or plain-file input returns false, so only directories are removed. Child
        // delete results are ignored, and the result only says whether the directory itself was
        // deleted, which fails if any child remained.
        if (file == null || !file.exists() || file.isFile()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                if (child.isFile()) {
                    child.delete();
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteExternalPath(String path) {
        return deleteRecursively(new File(Environment.getExternalStorageDirectory(), path));
    }

    public static File newFileInExternalDir(String dir) {
        String sd = Environment.getExternalStorageState();
        // Returns null unless external storage is mounted. The returned File is a path that does
        // not yet exist.
        if (sd.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the sd
            File sdDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
            long timenow = System.nanoTime();
            // dir is joined by plain string concatenation, so it needs a leading slash: "/pics"
            // gives <storage>/pics, while "pics" gives <storage>pics.
            File file = new File(sdDir + dir);
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
            return new File(file + "/" + String.valueOf(timenow));
        }
        return null;
    }


    public static File newFileInExternalDirWithSuffix(String dir, String suffix) {
        String sd = Environment.getExternalStorageState();
        if (sd.equals(Environment.MEDIA_MOUNTED)) {
            // We can read and write the sd
            File sdDir = Environment.getExternalStorageDirectory().getAbsoluteFile();
            long timenow = System.nanoTime();
            File file;
            // An absolute dir already under the storage root is used as is, and anything else is
            // resolved inside the root. The name is nanoTime plus suffix, such as "123456.jpg".
            if (dir != null && dir.startsWith(sdDir.getAbsolutePath())) {
                file = new File(dir);
            } else {
                file = new File(sdDir, dir);
            }
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
            return new File(file + "/" + String.valueOf(timenow) + suffix);
        }
        return null;
    }

    public static String getAdvertisementDir() {
        String dir = Environment.getExternalStorageDirectory() + "/qianniu/adv/";
        File file = new File(dir);
        // Existence is checked first, so mkdirs only runs when the directory is missing. Null
        // means it could not be created, and the returned path ends with a slash.
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        return dir;
    }

    public static File getPictureDir() {
        File file = new File(Environment.getExternalStorageDirectory(), "/qianniu/picture");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static String saveBitmapToFile(Bitmap bitmap, File dstFile, int sizeLimit) {
        if (dstFile == null) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // A sizeLimit of -1 skips the loop, so the file is written once at quality 80.
        final int defaultQuality = 80;
        int tryQuality = defaultQuality;
        File dstfile = compressBitmapToPath(dstFile.getAbsolutePath(), bitmap, "JPG", defaultQuality);
        // Each pass lowers quality by 10 and rewrites the same path, e.g. 80, 70, 60 until the
        // file fits sizeLimit or quality reaches 0.
        while (dstfile != null && -1 != sizeLimit && dstfile.length() > sizeLimit && tryQuality >= 10) {
            tryQuality -= 10;
            dstfile = compressBitmapToPath(dstfile.getAbsolutePath(), bitmap, "JPG", tryQuality);
        }
        // A null or empty file counts as failure and yields null.
        if (dstfile != null && dstfile.length() > 0) {
            return dstfile.getAbsolutePath();
        } else {
            return null;
        }
    }
    
    public static String saveBitmapToFileWithQuality(Bitmap bitmap, File dstFile, int sizeLimit,int quality) {
        if (dstFile == null) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        
        int tryQuality = 60;
        // Quality outside 1..100, such as 0 or 120, falls back to 60. From a start of 55 the loop
        // below tries 45, 35, 25, 15 and 5, then stops.
        if(quality > 0 && quality <= 100){
        	tryQuality = quality;
        }
        
        File dstfile = compressBitmapToPath(dstFile.getAbsolutePath(), bitmap, "JPG", tryQuality);
        while ( -1 != sizeLimit && dstfile.length() > sizeLimit && tryQuality >= 10) {
            tryQuality -= 10;
            dstfile = compressBitmapToPath(dstfile.getAbsolutePath(), bitmap, "JPG", tryQuality);
        }
        if (dstfile != null && dstfile.length() > 0) {
            return dstfile.getAbsolutePath();
        } else {
            return null;
        }
    }

    public static String saveBitmapToDir(Bitmap bitmap, String dir, String suffix, int sizeLimit) {
        File dstFile;
        // An empty suffix selects the extensionless nanoTime name.
        if (StringUtils2.isEmpty(suffix)) {
            dstFile = newFileInExternalDir(dir);
        } else {
            dstFile = newFileInExternalDirWithSuffix(dir, suffix);
        }
        return saveBitmapToFile(bitmap, dstFile, sizeLimit);
    }
    
    public static String saveBitmapToDirWithQuality(Bitmap bitmap, String dir, String suffix, int sizeLimit, int quality) {
        File dstFile;
        if (StringUtils2.isEmpty(suffix)) {
            dstFile = newFileInExternalDir(dir);
        } else {
            dstFile = newFileInExternalDirWithSuffix(dir, suffix);
        }
        return saveBitmapToFileWithQuality(bitmap, dstFile, sizeLimit,quality);
    }

    public static File compressBitmapToPath(String path, Bitmap bitmap, String format, int quality) {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return null;
        }
        Bitmap.CompressFormat cmpFormat = Bitmap.CompressFormat.JPEG;
        // Only "PNG", in any case, selects PNG. Every caller in this class passes "JPG", so they
        // write JPEG.
        if ("PNG".equalsIgnoreCase(format)) {
            cmpFormat = Bitmap.CompressFormat.PNG;
        }
        FileOutputStream fOut = null;
        File file = new File(path);
        // Deleting first makes length() reflect only this write. The File is returned even when
        // opening the stream fails, so callers check its length.
        if (file.exists()) {
            file.delete();
        }
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(cmpFormat, quality, fOut);

        } catch (FileNotFoundException e) {
            e.getMessage();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.getMessage();
                }
            }
        }
        return file;
    }
}
