/*
 * Implements the mini-app lifecycle hooks: on app start it keeps the app's context, tracks a
 * launch with the app id and stores that id in LazEnvProxy, and on destroy it clears the
 * RuntimeConfig provider and the kept context. Initialize, pause, resume and finalize do nothing.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.global.seller.center.foundation.miniapp.proxy.LazEnvProxy;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;

import app.miniapp.RuntimeConfig;

public class LazGarberoLifecyclePoint implements TriverLifecyclePoint {
    /**
     * Set in onAppStart and reset to null in onDestroy, so it is null before the first start and
     * after destroy.
     */
    public Context appContext;

    @Override
    public void onInitialized() {
    }

    @Override
    public void onAppStart(App startedApp) {
        if (null != startedApp) {
            // An exception anywhere in this chain is printed and swallowed, so the steps after it
            // are skipped; if tracking throws, sCurrentAppId keeps its previous value.
            try {
                appContext = startedApp.getAppContext().getContext();
                MiniAppTracker.VelreRiaTrack.trackLaunchWithId(startedApp.getAppId(), "standalone_miniapp");
                LazEnvProxy.sCurrentAppId = startedApp.getAppId();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onAppPause() {

    }

    @Override
    public void onAppResume() {

    }

    @Override
    public void onDestroy(Bundle stopOptions, Context context, boolean killed, String reason) {
        try {
            // Leaves RuntimeConfig with no provider, so the share extension's hideShareMenu has
            // none to use until one is set again.
            RuntimeConfig.getInstance().setProvider(null);
            appContext = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onFinalized() {

    }
}
