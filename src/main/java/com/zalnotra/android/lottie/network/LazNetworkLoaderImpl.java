/*
 * Configures and creates the HTTP loader once. Timeout setters are allowed only before build, and
 * build applies them to a LazDefaultHttpLoader when no loader is set, falling back to 15000 ms for
 * connect and 10000 ms for read. Later build calls return the same loader without reapplying
 * settings.
 */
package com.zalnotra.android.lottie.network;

import com.zalnotra.android.lottie.ILazNetworkLoader;
import com.zalnotra.android.lottie.util.LazPreconditions;

public class LazNetworkLoaderImpl implements ILazNetworkLoader {

  private ILazHttpLoader mHttpLoader;
  private Integer mReadTimeout;
  private Integer mConnectTimeout;

  /**
   * Set by the first build; afterwards the setters are rejected through checkState.
   */
  private boolean mHaveBuilt;


  @Override
  public synchronized ILazHttpLoader build() {
    if (mHaveBuilt) {
      return mHttpLoader;
    }

    mHaveBuilt = true;
    if (mHttpLoader == null) {
      mHttpLoader = new LazDefaultHttpLoader();
    }

    // Null means never set, so the defaults apply; an explicit 0 is passed through unchanged.
    mHttpLoader.connectTimeout(mConnectTimeout != null ? mConnectTimeout : 15 * 1000);
    mHttpLoader.readTimeout(mReadTimeout != null ? mReadTimeout : 10 * 1000);
    return mHttpLoader;
  }

  @Override
  public LazNetworkLoaderImpl connectTimeout(int timeout) {
    LazPreconditions.checkState(!mHaveBuilt, "LazLottieMemCacheImpl has been built, not allow connectTimeout() now");
    mConnectTimeout = timeout;
    return this;
  }

  @Override
  public LazNetworkLoaderImpl readTimeout(int timeout) {
    LazPreconditions.checkState(!mHaveBuilt, "LazLottieMemCacheImpl has been built, not allow readTimeout() now");
    mReadTimeout = timeout;
    return this;
  }
}
