/*
 * Static file helpers for deleting temp video files from a directory, deleting and copying files
 * (including to and from ParcelFileDescriptor handles), and choosing a cache directory.
 * getCacheDirectory chains the mount, permission and external-directory checks, and falls back to
 * the internal cache when any of them fails.
 */
package com.zalnotra.android.videoproduction.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import media.kit.core.io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** File Helper */
public final class FileUtils {

  /**
   * Checked only on API levels below 19.
   */
  private static final String EXTERNAL_STORAGE_PERMISSION =
          "android.permission.WRITE_EXTERNAL_STORAGE";

  private FileUtils() {
    throw new AssertionError("No instances.");
  }

  /**
   * A null path is ignored; otherwise the File overload does the work.
   */
  public static void clearTempFiles(String outputDir) {
    if (outputDir == null)
      return;
    File dir = new File(outputDir);
    clearTempFiles(dir);
  }

  /**
   * Not recursive: only plain files directly in outputDir whose names start with temp_ and end
   * with .mp4 are deleted, so temp_1.mp4 goes but temp_1.MP4 stays. Delete results are ignored,
   * and outputDir must not be null.
   */
  public static void clearTempFiles(File outputDir) {
    if (!outputDir.exists() || !outputDir.isDirectory()) {
      return;
    }
    File[] files = outputDir.listFiles();
    if (files == null) {
      return;
    }
    for (File file : files) {
      if (file.isDirectory()) {
        continue;
      }
      String fileName = file.getName();
      if (fileName.endsWith(".mp4")
              && fileName.startsWith("temp_")
              && file.exists()) {
        file.delete();
      }
    }
  }

  /**
   * Returns false when the file was not deleted, for example when it does not exist.
   */
  public static boolean deleteFile(File file) {
    return file.delete();
  }

  public static boolean deleteFile(String path) {
    return deleteFile(new File(path));
  }

  /**
   * Missing parent directories of dst are created first. The nested finally blocks close the
   * output stream before the input stream, and the input is closed even if opening dst throws.
   */
  public static void copy(File src, File dst)
          throws IOException {
    File dstDir = dst.getParentFile();
    if (dstDir != null) {
      dstDir.mkdirs();
    }

    FileInputStream in = new FileInputStream(src);
    try {
      FileOutputStream out = new FileOutputStream(dst);
      try {
        StreamUtils.copy(in, out);
      } finally{
        out.close();
      }
    } finally {
      in.close();
    }
  }

  public static void copy(File src, ParcelFileDescriptor dst)
          throws IOException {

    FileInputStream in = new FileInputStream(src);
    try {
      FileOutputStream out = new FileOutputStream(dst.getFileDescriptor());
      try {
        StreamUtils.copy(in, out);
      } finally{
        out.close();
      }
    } finally {
      in.close();
    }
  }

  public static void copy(ParcelFileDescriptor src, File dst)
          throws IOException {

    FileInputStream in = new FileInputStream(src.getFileDescriptor());
    try {
      FileOutputStream out = new FileOutputStream(dst);
      try {
        StreamUtils.copy(in, out);
      } finally{
        out.close();
      }
    } finally {
      in.close();
    }
  }

  public static File getCacheDirectory(Context context) {
    return getCacheDirectory(context, true);
  }

  /**
   * Falls back to context.getCacheDir() when external storage is not preferred, not mounted or not
   * permitted, or when getExternalCacheDir returns null.
   */
  public static File getCacheDirectory(Context context, boolean preferExternal) {
    File appCacheDir = null;
    if (preferExternal && isExternalStorageMounted() && hasExternalStoragePermission(context)) {
      appCacheDir = getExternalCacheDir(context);
    }
    if (appCacheDir == null) {
      appCacheDir = context.getCacheDir();
    }

    return appCacheDir;
  }

  public static boolean isExternalStorageMounted() {
    String state = "";
    // A NullPointerException leaves state empty, so the method reports not mounted.
    try {
      state = Environment.getExternalStorageState();
    } catch (NullPointerException e) {
    }
    return "mounted".equals(state);
  }

  public static boolean hasExternalStoragePermission(Context context) {
    if (Build.VERSION.SDK_INT >= 19) {
      // We have permission by default in api version >= 19
      return true;
    }

    return hasExternalWritePermission(context);
  }

  private static boolean hasExternalWritePermission(Context context) {
    // 0 is PackageManager.PERMISSION_GRANTED.
    return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == 0;
  }

  /**
   * On API 9 and later this returns the platform external cache dir, which may be null; below
   * that, a path is built from the external files dir and the package name, and it is created if
   * missing.
   */
  public static File getExternalCacheDir(Context context) {
    if (Build.VERSION.SDK_INT >= 9) {
      return context.getExternalCacheDir();
    }
    // Below API 9 the external cache dir is built by hand
    File dataDir = context.getExternalFilesDir(null);
    File appCacheDir = new File(dataDir + context.getPackageName() + "/cache");
    if (!appCacheDir.exists()) {
      appCacheDir.mkdirs();
    }
    return appCacheDir;
  }

  private static File createNewFile(File parent, String name) {
    File file = new File(parent, name);
    if (!file.exists()) {
      file.mkdirs();
    }
    return file;
  }

}
