/*
 * Loads a template from a URL that points to a zip archive, trying a disk cache keyed by the URL
 * before an HTTP download, and hands the text of the archive's first .json entry, or an object
 * parsed from it, to a callback on the UI thread. fetchTemplate does its work in a background
 * task: disk first, then network unless fromDiskOnly is set, and a network result is cached only
 * after it unzips to non-empty text. The loaded text stays in mTemplateString, so a later fetch
 * answers without any IO. prefetchTemplate only fills the cache from a JSON array of URLs. Each
 * completion path ends in onClear, which, with auto-clear on, closes and drops the disk cache, so
 * a reused instance has none until setDiskCache or setDefaultLoader runs again.
 */
package com.zalnotra.android.provider.poplayer;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.lottie.ILazLottieDiskCache;
import com.zalnotra.android.lottie.ILazNetworkLoader;
import com.zalnotra.android.lottie.diskcache.LazLottieDiskCacheImpl;
import com.zalnotra.android.lottie.network.ILazHttpLoader;
import com.zalnotra.android.lottie.network.LazNetworkLoaderImpl;
import com.zalnotra.android.lottie.network.LazResponseData;
import com.zalnotra.android.lottie.util.LazLottieUtil;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class XRenderTemplateDownloader {

  /**
   * Set to null by onClear when auto-clear is on, after which every disk lookup here reports a
   * miss.
   */
  private ILazLottieDiskCache mDiskCache;
  private ILazNetworkLoader mHttpLoader;
  @Nullable
  private final String mTemplateUrl;
  /**
   * Once non-empty, fetchTemplate returns it straight away; a failed unzip can leave it null.
   */
  private String mTemplateString;
  private String mBizType;
  /**
   * Start time for the req_time tracking value; while it is 0, buildCommonArgs leaves req_time
   * out.
   */
  private long mFetchStartTime;
  private boolean mAutoClear = true;

  public XRenderTemplateDownloader(@Nullable String templateUrl) {
    mTemplateUrl = templateUrl;
  }

  public XRenderTemplateDownloader() {
    mTemplateUrl = null;
  }

  public void setDiskCache(@Nullable ILazLottieDiskCache diskCache) {
    mDiskCache = diskCache;
  }

  public void setHttpLoader(@Nullable ILazNetworkLoader httpLoader) {
    mHttpLoader = httpLoader;
  }

  public void setAutoClear(boolean autoClear) {
    mAutoClear = autoClear;
  }

  public void setBizType(@Nullable String bizType) {
    mBizType = bizType;
  }

  /**
   * Fills only the loaders that are still null, so loaders set earlier are kept; the default cache
   * uses the directory name "TemplateDir" and a 5 * 1024 * 1024 = 5,242,880 byte limit.
   */
  public void setDefaultLoader() {
    if (mDiskCache == null) {
      mDiskCache = new LazLottieDiskCacheImpl();
      mDiskCache.build("TemplateDir", 5 * 1024 * 1024);
    }

    if (mHttpLoader == null) {
      mHttpLoader = new LazNetworkLoaderImpl();
    }
  }

  public void fetchTemplate(@NonNull LoadCallback callback) {
    fetchTemplate(callback, false);
  }

  public void fetchTemplate(@NonNull LoadCallback callback, boolean fromDiskOnly) {
    if (!TextUtils.isEmpty(mTemplateString)) {
      onLoadFinished(callback);
      return;
    }

    // Without a URL there is nothing to look up, so the callback gets onFail on the UI thread.
    if (TextUtils.isEmpty(mTemplateUrl)) {
      onLoadFail(callback);
      return;
    }

    mFetchStartTime = System.currentTimeMillis();
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // The disk is tried first, so a cached archive never costs a network request.
        if (fetchFromDiskCache()) {
          onLoadFinished(callback);
          LazPopLayerUtils.trackCommonEvent("XRenderFetchSuccess", "LazPopLayer", buildCommonArgs(true));
          return;
        }

        if (fromDiskOnly) {
          onLoadFail(callback);
          LazPopLayerUtils.trackCommonEvent("XRenderFetchFail", "LazPopLayer", buildCommonArgs(true));
          return;
        }

        fetchFromNet(callback);
      }
    });
  }

  /**
   * Returns true only when the cached bytes unzip to non-empty .json text; as a side effect it
   * sets mTemplateString, possibly to null.
   */
  private boolean fetchFromDiskCache() {
    if (mDiskCache == null) {
      return false;
    }

    boolean fetchSuccess;
    ZipInputStream zipInputStream = null;
    try {
      byte[] bytes = mDiskCache.get(mTemplateUrl);
      if (bytes == null) {
        return false;
      }

      zipInputStream = new ZipInputStream(new ByteArrayInputStream(bytes));
      mTemplateString = readStringFromZip(zipInputStream);
      fetchSuccess = !TextUtils.isEmpty(mTemplateString);
    } catch (Exception e) {
      e.printStackTrace();
      fetchSuccess = false;
    } finally {
      safeClose(zipInputStream);
    }
    return fetchSuccess;
  }

  /**
   * The finish callback runs wherever the HTTP loader calls it, and every failure there goes
   * through onLoadFail, so the callback and onClear run once per fetch.
   */
  private void fetchFromNet(@NonNull LoadCallback callback) {
    if (mHttpLoader == null) {
      onLoadFail(callback);
      return;
    }

    ILazHttpLoader httpLoader = mHttpLoader.build();
    if (httpLoader == null) {
      onLoadFail(callback);
      return;
    }

    httpLoader.load(mTemplateUrl, null, new ILazHttpLoader.FinishCallback() {
      @Override
      public void onFinished(LazResponseData data) {
        if (data == null || data.inputStream == null) {
          onLoadFail(callback);
          LazPopLayerUtils.trackCommonEvent("XRenderFetchFail", "LazPopLayer", buildCommonArgs());
          return;
        }

        InputStream inputStream = data.inputStream;
        ZipInputStream zipInputStream = null;
        try {
          byte[] bytes = LazLottieUtil.convertInputStream2Bytes(inputStream);
          if (bytes == null) {
            onLoadFail(callback);
            LazPopLayerUtils.trackCommonEvent("XRenderFetchFail", "LazPopLayer", buildCommonArgs());
            return;
          }

          zipInputStream = new ZipInputStream(new ByteArrayInputStream(bytes));
          mTemplateString = readStringFromZip(zipInputStream);
          if (TextUtils.isEmpty(mTemplateString)) {
            onLoadFail(callback);
            LazPopLayerUtils.trackCommonEvent("XRenderFetchFail", "LazPopLayer", buildCommonArgs());
          } else {
            // The cache is written before onLoadFinished, because onLoadFinished calls onClear,
            // which would null mDiskCache first.
            putCache(bytes);
            onLoadFinished(callback);
            LazPopLayerUtils.trackCommonEvent("XRenderFetchSuccess", "LazPopLayer", buildCommonArgs());
          }
        } catch (Exception e) {
          e.printStackTrace();
          onLoadFail(callback);
          LazPopLayerUtils.trackCommonEvent("XRenderFetchFail", "LazPopLayer", buildCommonArgs());
        } finally {
          safeClose(zipInputStream);
          // The response is released on every path, including early unzip failures.
          data.release();
        }
      }

      @Override
      public void onError(Exception e) {
        onLoadFail(callback);
        LazPopLayerUtils.trackCommonEvent("XRenderFetchFail", "LazPopLayer", buildCommonArgs());
      }
    });
  }

  /**
   * Expects a JSON array of URL strings such as ["u1","","u2"]; the empty entry is skipped and a
   * parse error ends the loop. onClear in finally runs once all downloads have been started, not
   * when they have finished.
   */
  public void prefetchTemplate(@NonNull String templates) {
    mFetchStartTime = System.currentTimeMillis();
    TaskExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          JSONArray jsonArray = JSON.parseArray(templates);
          for (int i = 0; i < jsonArray.size(); i++) {
            String templateUrl = jsonArray.getString(i);
            if (!TextUtils.isEmpty(templateUrl)) {
              downloadTemplateIfNeed(templateUrl);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          onClear();
        }
      }
    });
  }

  private void downloadTemplateIfNeed(@NonNull String templateUrl) {
    // Keep a reference: onClear() may null the field before the download finishes.
    ILazLottieDiskCache diskCache = mDiskCache;
    if (diskCache == null) {
      return;
    }

    byte[] cache = diskCache.get(templateUrl);
    if (cache != null) {
      // A URL already in the cache needs no download, and the disk cache stays open for the rest
      // of the batch.
      return;
    }

    if (mHttpLoader == null) {
      return;
    }

    ILazHttpLoader httpLoader = mHttpLoader.build();
    if (httpLoader == null) {
      return;
    }

    LazPopLayerUtils.trackCommonEvent("XRenderPreFetchStart", "LazPopLayer", buildCommonArgs());
    // Prefetch failures are ignored and leave the cache unchanged.
    httpLoader.load(templateUrl, null, new ILazHttpLoader.FinishCallback() {
      @Override
      public void onFinished(LazResponseData data) {
        if (data == null || data.inputStream == null) {
          return;
        }

        try {
          byte[] bytes = LazLottieUtil.convertInputStream2Bytes(data.inputStream);
          if (bytes != null) {
            // Stores the raw archive bytes without unzipping them, unlike fetchFromNet, which
            // checks the content first.
            diskCache.put(templateUrl, bytes);
            LazPopLayerUtils.trackCommonEvent("XRenderPreFetchSuccess", "LazPopLayer", buildCommonArgs());
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          data.release();
        }
      }

      @Override
      public void onError(Exception e) {
      }
    });
  }

  /**
   * With auto-clear off the cache stays open, and nothing in this class closes it.
   */
  public void onClear() {
    if (!mAutoClear) {
      return;
    }

    if (mDiskCache != null) {
      try {
        mDiskCache.closeCache();
      } catch (Exception e) {
        e.printStackTrace();
      }
      mDiskCache = null;
    }
  }

  private void onLoadFail(@NonNull LoadCallback callback) {
    onClear();
    TaskExecutor.postUI(new Runnable() {
      @Override
      public void run() {
        callback.onFail();
      }
    });
  }

  /**
   * T comes from the callback: a null or String template class returns the raw text, and any other
   * class is parsed from JSON. Null text or a parse failure leaves template null, which becomes
   * onFail.
   */
  private <T> void onLoadFinished(@NonNull LoadCallback<T> callback) {
    T template = null;

    Class<T> templateClass = callback.getTemplateClass();
    try {
      if (templateClass == null || String.class == templateClass) {
        template = (T) mTemplateString;
      } else {
        template = JSON.parseObject(mTemplateString, templateClass);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // A cached archive that yields no template is removed, so the next fetch downloads again; this
    // must run before onClear nulls the cache.
    if (template == null) {
      removeCache();
    }
    onClear();

    final T retTemplate = template;
    TaskExecutor.postUI(new Runnable() {
      @Override
      public void run() {
        if (retTemplate != null) {
          callback.onSuccess(retTemplate);
        } else {
          callback.onFail();
        }
      }
    });
  }

  private void putCache(byte[] bytes) {
    if (mDiskCache == null) {
      return;
    }

    if (TextUtils.isEmpty(mTemplateUrl)) {
      return;
    }

    mDiskCache.put(mTemplateUrl, bytes);
  }

  private void removeCache() {
    if (mDiskCache == null) {
      return;
    }

    if (TextUtils.isEmpty(mTemplateUrl)) {
      return;
    }

    try {
      mDiskCache.removeCache(mTemplateUrl);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Nullable
  private String readStringFromZip(ZipInputStream zipInputStream) throws IOException {
    ZipEntry entry;
    while ((entry = zipInputStream.getNextEntry()) != null) {
      if (entry.isDirectory()) {
        continue;
      }

      String fileName = entry.getName();
      if (TextUtils.isEmpty(fileName)) {
        continue;
      }

      if (fileName.contains("../")) {
        continue;
      }

      if (!fileName.endsWith(".json")) {
        continue;
      }

      StringBuilder builder = new StringBuilder();
      BufferedReader reader = new BufferedReader(new InputStreamReader(zipInputStream,
          StandardCharsets.UTF_8));
      String line;
      while ((line = reader.readLine()) != null) {
        builder.append(line);
      }
      // Closing the reader also closes the zip stream; the method returns right after, so no
      // further entries are read.
      safeClose(reader);
      return builder.toString();
    }

    return null;
  }

  private void safeClose(Closeable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Nullable
  public String getTemplateString() {
    return mTemplateString;
  }

  private Map<String, String> buildCommonArgs() {
    return buildCommonArgs(false);
  }

  /**
   * Tracking values: the URL, from_disk as "1" or "0", and req_time in milliseconds since the
   * fetch started, e.g. a start at 1000 and a current time of 1250 gives "250"; biz_type is added
   * only when set.
   */
  private Map<String, String> buildCommonArgs(boolean fromDisk) {
    Map<String, String> args = new HashMap<>();
    args.put("url", mTemplateUrl);
    args.put("from_disk", fromDisk ? "1" : "0");

    if (mFetchStartTime > 0) {
      args.put("req_time", String.valueOf((System.currentTimeMillis() - mFetchStartTime)));
    }

    if (!TextUtils.isEmpty(mBizType)) {
      args.put("biz_type", mBizType);
    }

    return args;
  }

  /**
   * Both onSuccess and onFail are posted to the UI thread, and each fetch delivers exactly one of
   * them.
   */
  public interface LoadCallback<T> {

    @Nullable
    Class<T> getTemplateClass();

    void onSuccess(T template);

    void onFail();
  }

}
