package com.global.seller.center.middleware.core.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Told when an http(s) URL resolves to a screen of the app; may hand back another intent.
 */
public interface HttpTargetFoundObserver {
    Intent onHttpTargetFound(Context context, Uri uri, Intent target);
}
