package com.zalnotra.android.videosdk.runtime;

import android.content.Context;

/**
 * Holds the host app's provider for the video SDK, set once by the host before a video screen
 * opens.
 */
public class LazVideoSDKRuntime {
    private static final LazVideoSDKRuntime INSTANCE = new LazVideoSDKRuntime();

    private Context context;
    private IVideoSDKRuntimeProvider provider;

    public static LazVideoSDKRuntime getInstance() {
        return INSTANCE;
    }

    public void init(Context context, IVideoSDKRuntimeProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public Context getContext() {
        return context;
    }

    public IVideoSDKRuntimeProvider getIVideoSDKRuntimeProvider() {
        return provider;
    }

    /** The seller app's business code ends in "_seller". */
    public boolean isInLazadaSeller() {
        String bizCode = provider == null ? null : provider.getAppBizCode();
        return bizCode != null && bizCode.toLowerCase().endsWith("_seller");
    }

    public boolean isInLazadaBuyer() {
        return provider != null && !isInLazadaSeller();
    }
}
