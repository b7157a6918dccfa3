package com.zalnotra.android.lottie;

import com.zalnotra.android.lottie.network.ILazHttpLoader;

/**
 * Builds the HTTP loader animations are downloaded with.
 */
public interface ILazNetworkLoader {

    ILazNetworkLoader connectTimeout(int timeout);

    ILazNetworkLoader readTimeout(int timeout);

    ILazHttpLoader build();
}
