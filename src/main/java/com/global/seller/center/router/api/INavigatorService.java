package com.global.seller.center.router.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Opens a URL: a native page, a mini app, a web page or another app.
 */
public interface INavigatorService extends IProvider {
    boolean navigate(Context context, String url);

    boolean navigate(Context context, String url, Bundle arguments);

    boolean navigateThoughSecurityCheck(Context context, String url, Bundle arguments);

    boolean navigateForResult(Activity context, int requestCode, String url, Bundle arguments);
}
