package com.global.seller.center.middleware.core.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Gives the intent for a web (http/https) URL when no native page takes it.
 */
public interface HttpTargetFoundObserver {
    Intent onHttpTargetFound(Context context, Uri uri);
}
