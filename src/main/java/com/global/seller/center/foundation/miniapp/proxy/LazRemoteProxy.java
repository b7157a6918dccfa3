/*
 * Answers the container's questions about the UC web core. Only the UC_ONLY mode is handled, and
 * the name and version are ignored. Other modes report not installed, and their install calls
 * return without invoking the callback.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.content.Context;
import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.android.triver.base.api.ITriverRemoteProxy;
import com.global.seller.center.foundation.router.service.container.IContainerService;

import java.io.Serializable;

import service.ServiceLocator;

public class LazRemoteProxy implements ITriverRemoteProxy, Serializable {

    private final String TAG = "LazRemoteProxy";

    /**
     * Both branches report success. When the core is not supported, the container service is asked
     * to re-initialize it first, and success is reported without checking support again.
     */
    private void initUcCode(Context context, ITriverRemoteProxy.installCallback callback) {
        new StringBuilder().append("isUCSupport=").append(WVCore.getInstance().isUCSupport());
        if (!WVCore.getInstance().isUCSupport()) {
            IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);
            containerService.reInitUcCoreIfNeed();
            callback.onSuccess();
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public boolean hasInstalled(DependenceMode mode, Context context) {
        if (mode == DependenceMode.UC_ONLY) {
            return WVCore.getInstance().isUCSupport();
        }
        return false;
    }

    @Override
    public void install(String name, String version, DependenceMode mode, Context context, installCallback callback, loadingCallback loadingCallback) {
        if (mode == DependenceMode.UC_ONLY) {
            initUcCode(context, callback);
        }
    }

    @Override
    public boolean hasInstalled(DependenceMode mode) {
        if (mode == DependenceMode.UC_ONLY) {
            return WVCore.getInstance().isUCSupport();
        }
        return false;
    }

    @Override
    public void installWithRemoUI(String name, String version, DependenceMode mode, Context context, installCallback callback) {
        if (mode == DependenceMode.UC_ONLY) {
            initUcCode(context, callback);
        }
    }

    @Override
    public void installWithRemoUI(String name, String version, boolean showUI, DependenceMode mode, Context context, installCallback callback) {
        if (mode == DependenceMode.UC_ONLY) {
            initUcCode(context, callback);
        }
    }

    @Override
    public void install(String name, String version, DependenceMode mode, Context context, installCallback callback) {
        if (mode == DependenceMode.UC_ONLY) {
            initUcCode(context, callback);
        }
    }
}
