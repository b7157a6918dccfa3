package com.sc.lazada.app.main;

import android.os.IBinder;

import com.global.seller.center.foundation.session.IBinderPool;

/**
 * The binder pool that MainProxyService hands to every client: it gives out the main process's
 * IMainInterface binder.
 */
public class BinderPoolImpl extends IBinderPool.Stub {

    private final MainStubBinder mainBinder = new MainStubBinder();

    @Override
    public IBinder getMainBinder() {
        return mainBinder;
    }
}
