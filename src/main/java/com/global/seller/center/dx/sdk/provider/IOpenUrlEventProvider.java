package com.global.seller.center.dx.sdk.provider;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the URL that a template's open-URL event names.
 */
public interface IOpenUrlEventProvider {
    boolean navigate(Context context, String url);

    boolean navigate(Context context, String url, Bundle bundle);
}
