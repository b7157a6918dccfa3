package com.zalnotra.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * when a proper target page can't be found
 */
public interface TargetNotFoundObserver {
    /**
     * Target not found
     *
     * @param context context
     * @param uri uri
     * @return alternative intent if you have
     */
    public Intent onTargetNotFound(Context context, Uri uri);
}
