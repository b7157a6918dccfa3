package com.zalnotra.android.external;

import android.app.Application;

/**
 * A visit opened from outside the app by a schema url, tracked until it ends.
 */
public interface ILazExternal {
    String getSchemaUrl();

    void setSchemaUrl(String url);

    boolean isExternal();

    void registerLifeCycle(Application app);

    void releaseTrack();

    interface Callback {
        void onFinish();
    }
}
