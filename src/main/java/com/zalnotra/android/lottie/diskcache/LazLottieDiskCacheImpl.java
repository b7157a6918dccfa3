/*
 * Persists raw byte arrays on disk through a DiskLruCache, keyed by the lowercase MD5 hex of each
 * URL, with one value per entry. build must succeed before get, put or removeCache do anything;
 * until then they only log a warning and return nothing. The cache sits in a named folder under
 * the external cache directory when that is usable, else under the internal one. It is opened with
 * the app version code, so a version change makes DiskLruCache discard old entries. closeCache
 * leaves the field set but closed, and a later build reopens it. I/O failures are logged, not
 * thrown.
 */
package com.zalnotra.android.lottie.diskcache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lottie.ILazLottieDiskCache;
import com.zalnotra.android.share.utils.LLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LazLottieDiskCacheImpl implements ILazLottieDiskCache {
  /**
   * Null until build opens it; each public method checks it for null before use.
   */
  private DiskLruCache mDiskLruCache;

  public LazLottieDiskCacheImpl() {
  }

  /**
   * Turns each byte into two lowercase hex digits. Masking with 0xFF drops the sign, so byte -1
   * gives "ff", and a single digit such as "a" for 10 is padded to "0a"; a 16-byte MD5 digest thus
   * gives 32 characters.
   */
  private static String bytesToHexString(byte[] arr) {
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < arr.length; i++) {
      String hex = Integer.toHexString(0xFF & arr[i]);
      if (hex.length() == 1) {
        buf.append('0');
      }
      buf.append(hex);
    }
    return buf.toString();
  }

  /**
   * Supplies the version passed to DiskLruCache.open, or 1 when the package lookup fails.
   */
  private int getAppVersion(Context context) {
    try {
      PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      LLog.e("LazLottieInfo", "get app version error");
    }
    return 1;
  }

  private File getDiskCacheDir(Context context, String uniqueName) {
    final String cachePath;
    // Uses external storage when it is mounted or not removable and its cache directory is
    // available. Otherwise it uses the internal cache directory.
    if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) && context.getExternalCacheDir() != null) {
      cachePath = context.getExternalCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }
    return new File(cachePath + File.separator + uniqueName);
  }

  /**
   * Maps a URL to a disk key: MD5 hex normally, or the decimal String.hashCode (possibly with a
   * leading '-') if MD5 is unavailable, so keys hold only lowercase hex, digits and '-'. The key
   * must be non-null.
   */
  private static String hashKeyForDisk(String key) {
    String cacheKey;
    try {
      final MessageDigest mDigest = MessageDigest.getInstance("MD5");
      mDigest.update(key.getBytes());
      cacheKey = bytesToHexString(mDigest.digest());
    } catch (NoSuchAlgorithmException e) {
      cacheKey = String.valueOf(key.hashCode());
    }
    return cacheKey;
  }

  private ILazLottieDiskCache initDiskCache(String uniqueName, long diskCacheSize) {
    LLog.i("LazLottieInfo", "init disk cache: " + mDiskLruCache + ", " + uniqueName + ", " + diskCacheSize);
    // Opens only when there is no cache or the previous one was closed, so repeated build calls
    // reuse an open cache and ignore their new name and size.
    if (mDiskLruCache == null || mDiskLruCache.isClosed()) {
      try {
        File cacheDir = getDiskCacheDir(LazGlobal.sApplication, uniqueName);
        if (!cacheDir.exists()) {
          cacheDir.mkdirs();
        }
        // A size of 0 means the default of 10 * 1024 * 1024 = 10485760 bytes; the open call below
        // stores one value per key.
        long availableSize = diskCacheSize == 0 ? 10 * 1024 * 1024 : diskCacheSize;
        mDiskLruCache = DiskLruCache.open(cacheDir, getAppVersion(LazGlobal.sApplication), 1, availableSize);
      } catch (Exception e) {
        LLog.e("LazLottieInfo", "init disk cache error");
        // Returning null tells the caller of build that opening failed; mDiskLruCache keeps its
        // previous value.
        return null;
      }
    }
    return this;
  }

  /**
   * Writes the whole array through an 8 KB buffer and closes it, which also closes the editor's
   * stream before put commits. Returns false for null data, a null stream or a write error, so put
   * aborts the edit; a failure only while closing is logged and still returns true.
   */
  private boolean transferToOutput(byte[] data, OutputStream outputStream) {
    if (data == null || outputStream == null) {
      return false;
    }
    BufferedOutputStream bufferedOutputStream = null;
    try {
      bufferedOutputStream = new BufferedOutputStream(outputStream, 8 * 1024);
      bufferedOutputStream.write(data);
    } catch (Exception e) {
      LLog.e("LazLottieInfo", "stream write error");
      return false;
    } finally {
      if (bufferedOutputStream != null) {
        try {
          bufferedOutputStream.close();
        } catch (IOException e) {
          LLog.e("LazLottieInfo", "stream close error");
        }
      }
    }
    return true;
  }

  @Override
  public ILazLottieDiskCache build(String uniqueName, long diskCacheSize) {
    // A null or empty name falls back to the folder name "CacheDir".
    String curUniqueName = TextUtils.isEmpty(uniqueName) ? "CacheDir" : uniqueName;
    return initDiskCache(curUniqueName, diskCacheSize);
  }

  @Override
  public void closeCache() {
    if (mDiskLruCache == null) {
      LLog.w("LazLottieInfo", "current disk cache is invalid when close");
      return;
    }
    try {
      mDiskLruCache.close();
    } catch (IOException e) {
      LLog.e("LazLottieInfo", "close cache error");
    }
  }

  @Override
  public void deleteCache() {
    if (mDiskLruCache == null) {
      LLog.w("LazLottieInfo", "current disk cache is invalid when delete");
      return;
    }
    try {
      // DiskLruCache.delete closes the cache and removes its directory contents; the field stays
      // set, so a later build reopens it.
      mDiskLruCache.delete();
    } catch (IOException e) {
      LLog.e("LazLottieInfo", "delete cache error");
    }
  }

  @Override
  public byte[] get(String url) {
    if (mDiskLruCache == null) {
      LLog.w("LazLottieInfo", "current disk cache is invalid when get data");
      return null;
    }
    try {
      String cacheKey = hashKeyForDisk(url);
      // A miss yields a null snapshot, and the method falls through to return null.
      final DiskLruCache.Snapshot snapshot = mDiskLruCache.get(cacheKey);
      if (snapshot != null) {
        try {
          final InputStream is = snapshot.getInputStream(0);
          byte[] data = new byte[is.available()];
          is.read(data);
          return data;
        } finally {
          // Closing the snapshot in finally releases its streams even when reading throws.
          snapshot.close();
        }
      }
    } catch (Exception e) {
      LLog.e("LazLottieInfo", "get data from cache error");
    }
    return null;
  }

  @Override
  public void put(String url, byte[] data) {
    if (mDiskLruCache == null) {
      LLog.w("LazLottieInfo", "current disk cache is invalid when save data");
      return;
    }
    try {
      String cacheKey = hashKeyForDisk(url);
      // edit returns null while another editor holds this key; then nothing is written, but the
      // journal is still flushed.
      DiskLruCache.Editor editor = mDiskLruCache.edit(cacheKey);
      if (editor != null) {
        OutputStream outputStream = editor.newOutputStream(0);
        if (transferToOutput(data, outputStream)) {
          // commit publishes the new value, while abort leaves any earlier value for the key in
          // place.
          editor.commit();
        } else {
          editor.abort();
        }
      }
      // Writes pending journal records to disk after every put.
      mDiskLruCache.flush();
    } catch (Exception e) {
      LLog.e("LazLottieInfo", "save data to cache error");
    }
  }

  @Override
  public void removeCache(String url) {
    if (mDiskLruCache == null) {
      LLog.w("LazLottieInfo", "current disk cache is invalid when remove");
      return;
    }
    try {
      String cacheKey = hashKeyForDisk(url);
      mDiskLruCache.remove(cacheKey);
    } catch (IOException e) {
      LLog.e("LazLottieInfo", "remove cache error");
    }
  }
}
