package com.zalnotra.android.lottie;

/**
 * A memory cache of loaded animations, by url.
 */
public interface ILazLottieMemCache {
    LazLottieDataEntity get(String url);

    void put(String url, LazLottieDataEntity asset);

    ILazLottieMemCache build();
}
