package com.zalnotra.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * H5 and WEEX page observer
 */
public interface H5OrWeexObserver {

    /**
     * when H5 or WEEX page open
     * @param context context
     * @param uri target uri
     * @return Intent to jump
     */
    public Intent onH5OrWeex(Context context, Uri uri, boolean isH5);
}
