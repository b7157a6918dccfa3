/*
 * Keeps LazLottieDataEntity objects in an LRU memory cache keyed by URL, weighed in kilobytes.
 * build must run first: it reads the global application context, marks itself built and creates
 * the LruCache, whose budget comes from getMaxAvailableSizeKB unless mMaxSize is already set.
 * Later builds return the same instance. get and put are synchronized and work directly on that
 * cache.
 */
package com.zalnotra.android.lottie.memcache;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.collection.LruCache;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.lottie.ILazLottieMemCache;
import com.zalnotra.android.lottie.LazLottieDataEntity;
import com.zalnotra.android.lottie.util.LazPreconditions;
import com.zalnotra.android.share.utils.LLog;

public class LazLottieMemCacheImpl implements ILazLottieMemCache {

  private LruCache<String, LazLottieDataEntity> mMemoryCache;
  private Integer mMaxSize;
  private Context mContext;
  private volatile boolean mHaveBuilt;

  /**
   * Starts from the smaller of the heap limit and the ActivityManager memory class, both in MB,
   * then picks 4, 8 or an eighth. Every branch yields at least 4, so the 4 MB cap makes the result
   * 4096 KB for any non-null context; for example, 192 MB gives 24, capped to 4, then 4 * 1024 =
   * 4096.
   */
  private int getMaxAvailableSizeKB(Context context) {
    if (null == context) {
      return 0;
    }

    int memoryClass = (int) Runtime.getRuntime().maxMemory() / (1024 * 1024);
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    int appMemoryClass = am != null ? am.getMemoryClass() : 0;
    memoryClass = Math.min(memoryClass, appMemoryClass);
    if (memoryClass < 32) {
      memoryClass = 4;
    } else if (memoryClass < 64) {
      memoryClass = 8;
    } else {
      memoryClass /= 8;
    }
    // memoryClass max to 4m
    memoryClass = Math.min(4, memoryClass);
    return memoryClass * 1024;
  }

  @Override
  public synchronized LazLottieDataEntity get(String url) {
    // Null or empty URLs miss without touching the cache.
    if (TextUtils.isEmpty(url)) {
      return null;
    }
    return mMemoryCache.get(url);
  }

  @Override
  public synchronized void put(String url, LazLottieDataEntity asset) {
    // Needs build() first, since mMemoryCache is created there.
    mMemoryCache.put(url, asset);
  }

  @Override
  public synchronized LazLottieMemCacheImpl build() {
    if (mHaveBuilt) {
      return this;
    }

    mContext = LazGlobal.sApplication;
    LazPreconditions.checkNotNull(mContext, "Global context haven't been initialized when lottie MemCacheBuilder required context for build");

    // Set before the cache is created, so any later build returns early at the check above.
    mHaveBuilt = true;
    if (mMemoryCache == null) {
      if (mMaxSize == null) {
        mMaxSize = getMaxAvailableSizeKB(mContext);
      }
      mMemoryCache = new LruCache<String, LazLottieDataEntity>(mMaxSize) {

        @Override
        public int sizeOf(String key, LazLottieDataEntity value) {
          LLog.d("LazLottieInfo", "memory cache sizeof is " + value.getEntitySizeKB());
          // Weighs each entry by its size in KB, so the total is compared with mMaxSize, which is
          // also in KB.
          return value.getEntitySizeKB();
        }

      };
    } else {
      // 缓存已存在时，仅当mMaxSize不为空且与当前最大size不同时才调整大小
      int currentMaxSize = mMemoryCache.maxSize();
      int size = mMaxSize != null ? mMaxSize : currentMaxSize;
      if (currentMaxSize != size) {
        mMemoryCache.resize(size);
      }
    }
    return this;
  }
}
