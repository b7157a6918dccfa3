/*
 * Lazily created singleton that stores the Application and the host's runtime provider passed to
 * init and hands them to the rest of the SDK. init must run before getContext or the biz-code
 * checks, which dereference those fields directly.
 */
package com.zalnotra.android.feedgenerator.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

public class FeedGeneratorSDKRuntime {
    private static FeedGeneratorSDKRuntime INSTANCE;

    private Application application;

    private IFeedGeneratorSDKRuntimeProvider mIFeedGeneratorSDKRuntimeProvider;

    private FeedGeneratorSDKRuntime() {
    }

    public static FeedGeneratorSDKRuntime getInstance() {
        if (INSTANCE == null) {
            synchronized (FeedGeneratorSDKRuntime.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FeedGeneratorSDKRuntime();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * A later call replaces both stored values.
     */
    public void init(Application application, IFeedGeneratorSDKRuntimeProvider ifeedGeneratorSDKRuntimeProvider) {
        this.application = application;
        this.mIFeedGeneratorSDKRuntimeProvider = ifeedGeneratorSDKRuntimeProvider;
    }

    public Application getApplication() {
        return this.application;
    }

    public Context getContext() {
        // Needs init to have stored a non-null Application.
        return application.getApplicationContext();
    }

    public boolean isInLazadaBuyer() {
        // TextUtils.equals returns false for a null biz code, but the provider itself must already
        // be set.
        return TextUtils.equals("Lazada_buyer", mIFeedGeneratorSDKRuntimeProvider.getAppBizCode());
    }

    public boolean isInLazadaSeller() {
        return TextUtils.equals("Lazada_seller", mIFeedGeneratorSDKRuntimeProvider.getAppBizCode());
    }

    public IFeedGeneratorSDKRuntimeProvider getIFeedGeneratorSDKRuntimeProvider() {
        return mIFeedGeneratorSDKRuntimeProvider;
    }
}
