package com.zalnotra.android.lottie;

/**
 * The disk cache of downloaded animations, by URL.
 */
public interface ILazLottieDiskCache {

    ILazLottieDiskCache build(String uniqueName, long diskCacheSize);

    byte[] get(String url);

    void put(String url, byte[] data);

    void removeCache(String url);

    void deleteCache();

    void closeCache();
}
