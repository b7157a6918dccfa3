package com.zalnotra.android.feedgenerator.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FileUtils {

  /**
   * 删除文件
   */
  public static void deleteFile(String path) {
    File file = new File(path);
    // A missing path is skipped quietly; an existing file or directory goes to the File overload.
    if (file.exists()) {
      deleteFile(file);
    }
  }

  public static void deleteFile(File file) {
    // Directories are emptied depth-first before their own delete, because File.delete does not
    // remove a non-empty directory; delete results are not checked.
    if(file.isDirectory()){
      File[] files = file.listFiles();
      for(int index = 0; index < files.length; index++){
        deleteFile(files[index]);
      }
    }
    file.delete();
  }

  public static String wrapFileScheme(String filePath) {
    if (!TextUtils.isEmpty(filePath) && !isContentUri(filePath) && !isContainScheme(filePath)) {
      filePath = "file://" + filePath;
    }
    return filePath;
  }

  public static boolean isFileUri(String uri) {
    return !TextUtils.isEmpty(uri) && uri.startsWith("file:///");
  }

  public static boolean isContentUri(String uri) {
    return !TextUtils.isEmpty(uri) && isContentUri(Uri.parse(uri));
  }

  public static boolean isContentUri(Uri uri) {
    return uri != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
  }

  public static boolean hasContentUri(ArrayList<String> uriList) {
    // A null or empty list gives false; the loop stops at the first content URI found.
    if (uriList != null && uriList.size() > 0) {
      for (String uri: uriList) {
        if (isContentUri(uri)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isContainScheme(String path) {
    if (TextUtils.isEmpty(path)) {
      return false;
    }
    String scheme = Uri.parse(path).getScheme();
    return !TextUtils.isEmpty(scheme);
  }

  /**
   * Get real file path from URI
   */
  public static String getFilePathByUri(Context context, Uri uri) {
    String path = null;
    if (uri != null){
      if (isContentUri(uri)) {
        Cursor cursor = null;
        // Only the first row's DATA value is read; if the provider lacks that column or the query
        // fails, the exception is caught and the method returns null.
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
          cursor = context.getContentResolver().query(uri, projection, null, null,
                                                      null);
          if (cursor != null) {
            final int column_index = cursor.getColumnIndexOrThrow(column);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
          }
        } catch (Exception e) {
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      } else {
        path = uri.getPath();
      }
    }
    return path;
  }

  /*
   * Save the Bitmap into file, if the directories doesn't exist, then create
   * first. If save success return true, otherwise, return false.
   */
  public static boolean saveFile(String filePath, Bitmap bmp) {
    if (TextUtils.isEmpty(filePath) || bmp == null) {
      return false;
    }

    File photoFile = new File(filePath);
    // An old file is removed first; for a new file the parent directories are created so the
    // output stream can open.
    if (photoFile.exists()) {
      photoFile.delete();
    } else {
      File parentDir = photoFile.getParentFile();
      if (!parentDir.exists()) {
        parentDir.mkdirs();
      }
    }
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(photoFile);
      // Written as JPEG at quality 100; true is returned only when compress and flush finish
      // without an IOException.
      bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
      fos.close();

      return true;
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return false;
  }

  /**
   * 保存数据
   */
  public static void saveToCache(Context context, String cacheFileName, String data) {
    FileOutputStream fileOutputStream = null;
    try {
      // MODE_PRIVATE replaces any earlier content in the app's own files directory; getBytes uses
      // the platform default charset, and failures are only logged.
      fileOutputStream = context.openFileOutput(cacheFileName, Activity.MODE_PRIVATE);
      fileOutputStream.write(data.getBytes());
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fileOutputStream != null) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * 读取数据
   */
  public static String readFromCache(Context context, String cacheFileName) {
    // Stays "" when the file is missing or cannot be read, so callers cannot tell an empty cache
    // from a failure.
    String data = "";
    try {
      FileInputStream fileInputStream = context.openFileInput(cacheFileName);
      // The buffer is sized from available() and filled by one read call, then decoded with the
      // default charset.
      byte[] buffer = new byte[fileInputStream.available()];
      fileInputStream.read(buffer);
      data = new String(buffer);
      fileInputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return data;
  }

  /**
   * 获得带语言环境的缓存文件名
   */
  public static String getCacheFileName(String cacheFileName) {
    String languageCode = CommonUtils.getLanguageCode();
    // Example: "feed" with language code "en" gives "feed_en_cache", so each language keeps its
    // own cache file.
    return String.format("%s_%s_cache", cacheFileName, languageCode);
  }

  /**
   * 从某个文件读取字符串
   */
  @Nullable
  public static String readFile(File file, String charsetName) {
    FileInputStream fileInputStream = null;
    try {
      fileInputStream = new FileInputStream(file);
      // available() only sets the builder's starting capacity; the loop below decides the real
      // length.
      StringBuilder stringBuilder = new StringBuilder(fileInputStream.available());
      BufferedReader reader = new BufferedReader(new InputStreamReader(
          fileInputStream, charsetName));
      char[] buffer = new char[2048];
      int readCount = 0;
      // read returns -1 at end of stream, so the loop ends once no more characters arrive.
      while ((readCount = reader.read(buffer)) > 0) {
        stringBuilder.append(buffer, 0, readCount);
      }
      reader.close();
      return stringBuilder.toString();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // Reached on any exception, including a missing file or an unknown charset name.
    return null;
  }

}
