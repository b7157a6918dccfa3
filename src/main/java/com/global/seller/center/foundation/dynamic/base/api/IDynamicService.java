package com.global.seller.center.foundation.dynamic.base.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Dynamic feature modules: whether one is installed, installing and opening it, and opening its
 * pages.
 */
public interface IDynamicService extends IProvider {

    boolean isFeatureInstalled(Context context, String featureName);

    void launch(Activity activity, String moduleName, OnLaunchListener launchListener);

    void navigate(Context context, String uri, Bundle extra);

    void navigateForResult(Activity origin, String uri, Bundle extra, int requestCode);
}
