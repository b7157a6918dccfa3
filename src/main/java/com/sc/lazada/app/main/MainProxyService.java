/*
 * Runs as a bindable service that hands every client the same binder object held in binderPool,
 * while its lifecycle callbacks only log.
 */
package com.sc.lazada.app.main;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.util.Logger2;

public class MainProxyService extends Service {

    public Binder binderPool = new BinderPoolImpl();

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        Logger2.logInfo("mainProxyservice onBind");
        return binderPool;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.logInfo("mainProxyservice onCreate" + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.logInfo("mainProxyservice destory" + this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the start
        // intent itself is ignored.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.logInfo("mainProxyservice onUnbind");
        return super.onUnbind(intent);
    }
}
