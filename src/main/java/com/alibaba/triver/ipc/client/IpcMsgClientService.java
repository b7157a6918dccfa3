/*
 * Runs as an Android service in a mini-app process and joins that process to the IPC channel of
 * the server service. On creation it initializes the starter once, exposes a binder stub that
 * hands incoming messages to ClientMsgReceiver, and binds to IpcMsgServerService to register the
 * server channel. Each start command may schedule a one-time pre-launch warm-up, preloads loading
 * images named in a "processMessage" bundle, and checks the server connection again. The numbered
 * subclasses give several distinct service classes with this same behaviour.
 */
package com.alibaba.triver.ipc.client;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.ipc.ClientMsgReceiver;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.IIpcChannel;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcChannelManager;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.container.GarberoProcessManager;
import com.alibaba.triver.ipc.server.IpcMsgServerService;
import com.alibaba.garbero.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.util2.DrawableCache;
import app.tracker.AppNodeTracker;

public class IpcMsgClientService extends Service {
    /**
     * Binder stub returned from onBind; it is created in onCreate, so it is null before that.
     */
    public IIpcChannel channel;

    /**
     * Shared by all instances so that only one bind attempt is in flight. It is cleared when the
     * connection callback runs or when binding throws.
     */
    public volatile static boolean connecting = false;
    /**
     * Static flag, so the pre-launch task is scheduled at most once per process, whichever
     * subclass starts first.
     */
    public volatile static boolean preLaunchDone = false;

    @Override
    public void onCreate() {
        super.onCreate();
        RVLogger.d("TalrenorInt:IpcMsgClientService1", "onAppStart");
        GarberoStarter.initOnce(getApplication());
        channel = new IIpcChannel.Stub() {
            @Override
            public void sendMessage(IpcMessage message) throws RemoteException {
                ClientMsgReceiver.getInstance().handleMessage(message);
            }

            @Override
            public boolean isFinishing() throws RemoteException {
                // True only when a top activity still exists and is finishing; a cleared weak
                // reference gives false.
                WeakReference<Activity> topActivity = RVProxy.get(RVEnvironmentService.class).getTopActivity();
                return topActivity.get() != null && topActivity.get().isFinishing();
            }
        };

        ensureServerConnection();
        AppNodeTracker.trackIpcService(this);
        try {
            IPerformanceAndErrorTracker tracker = RVProxy.get(IPerformanceAndErrorTracker.class);
            tracker.sendPerfStageLog("Process", "process init finish");
        } catch (Exception e) {
            RVLogger.e("TalrenorInt:IpcMsgClientService1", e);
        }
    }

    /**
     * Synchronized per instance. It does nothing when a server channel is already registered or a
     * bind is pending, and otherwise drops any earlier connection before binding again.
     */
    public final synchronized void ensureServerConnection() {
        if (IpcChannelManager.getInstance().getServerChannel() == null && !connecting) {
            try {
                connecting = true;
                Intent intent = new Intent();
                intent.setClass(this, IpcMsgServerService.class);
                // Unbinding an old connection first avoids holding two bindings; errors, such as a
                // connection that was never bound, are ignored.
                if (this.mConn != null) {
                    try {
                        unbindService(this.mConn);
                    } catch (Exception e) {
                    }
                }
                ServiceConnection mConn = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        RVLogger.d("TalrenorInt:IpcMsgClientService1", "onServiceConnected " + name);
                        try {
                            // A registration failure is reported as an analytics hit and does not
                            // crash the service.
                            IpcChannelManager.getInstance().registerServerChannel(IIpcChannel.Stub.asInterface(service));
                        } catch (Exception e) {
                            Map<String, String> args = new UTOriginalCustomHitBuilder("miniapp_page_error", 19999, "IpcMsgClientService", null, e.getMessage(), null).build();
                            UTAnalytics.getInstance().getDefaultTracker().send(args);
                        }
                        connecting = false;
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        RVLogger.d("TalrenorInt:IpcMsgClientService1", "onServiceDisconnected " + name);
                        // Clearing both the channel and the flag lets the next
                        // ensureServerConnection call bind again.
                        IpcChannelManager.getInstance().unRegisterServerChannel();
                        connecting = false;
                    }
                };
                // The connection is stored only after bindService returns, so onDestroy and
                // onUnbind unbind this latest one.
                bindService(intent, mConn, BIND_AUTO_CREATE);
                this.mConn = mConn;
                RVLogger.d("TalrenorInt:IpcMsgClientService1", "Stub Service try bind finish");
            } catch (Exception e) {
                RVLogger.e("TalrenorInt:IpcMsgClientService1", "checkConnection exception:", e);
                connecting = false;
            }
        }

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        RVLogger.d("TalrenorInt:IpcMsgClientService1", "onBind");
        return channel.asBinder();
    }

    public ServiceConnection mConn = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // mConn may be null or already unbound, and the resulting exceptions are ignored.
            unbindService(mConn);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        try {
            unbindService(mConn);
        } catch (Exception e) {
        }
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        RVLogger.d("TalrenorInt:IpcMsgClientService1", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        // The flag is set right after the task is queued, before it runs, so later start commands
        // skip this block even while the warm-up is still pending.
        if (!preLaunchDone) {
            synchronized (RVInitializer.class) {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A missing "preLaunch" extra gives null, and unboxing it throws; the
                            // catch below logs this and the warm-up is skipped.
                            if (intent != null && intent.getExtras() != null && (Boolean) intent.getExtras().get("preLaunch")) {
                                RVLogger.d("TalrenorInt:IpcMsgClientService1", "Pre launch in");
                                GarberoProcessManager.getInstance().commitPreLaunchSuccess();

                                // pre init UC Core
                                WVCommonConfig.getInstance().init();
                                WVUCWebView.isWebViewMultiProcessEnabled();
                                RVLogger.d("TalrenorInt:IpcMsgClientService1", "Pre init uc finish");
                            }
                        } catch (Exception e) {
                            TaoLog.e("TalrenorInt:IpcMsgClientService1", "Pre init stub service exception:", e);
                        }
                    }
                });
                preLaunchDone = true;
            }
        }
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // The class loader must be set before nested bundles or parcelables are read from
                // extras.
                extras.setClassLoader(getClassLoader());
                if (extras.containsKey("processMessage")) {
                    Bundle bundle = extras.getBundle("processMessage");
                    handleProcessMessage(bundle);
                }
            }
        }
        // Each start command retries the server binding in case the earlier connection was lost.
        ensureServerConnection();
        // The system will not recreate this service after it is killed unless it is started again.
        return START_NOT_STICKY;
    }

    public void handleProcessMessage(Bundle bundle) {
        if (bundle != null) {
            final String imageUrl = bundle.getString("loadingImage");
            final String logoUrl = bundle.getString("loadingLogo");
            // The logo is preloaded only when a loading image URL is present, and it is loaded
            // even when the image was already cached.
            if (!TextUtils.isEmpty(imageUrl)) {
                if (DrawableCache.getDrawable(imageUrl) == null) {
                    RVProxy.get(IImageProxy.class).loadImage(imageUrl, null, new IImageProxy.ImageListener() {
                        @Override
                        public void onImageFinish(Drawable drawable) {
                            // Only visible drawables are cached, so a missing or invisible result
                            // is fetched again next time.
                            if (drawable != null && drawable.isVisible()) {
                                DrawableCache.putDrawable(imageUrl, drawable);
                            }
                        }
                    });
                }
                RVProxy.get(IImageProxy.class).loadImage(logoUrl, null, null);
            }
        }
    }

    /**
     * Same as the base service, with an extra performance log marking the first process.
     */
    public static class IpcMsgClientService1 extends IpcMsgClientService {
        @Override
        public void onCreate() {
            super.onCreate();
            IPerformanceAndErrorTracker tracker = RVProxy.get(IPerformanceAndErrorTracker.class);
            tracker.sendPerfStageLog("Process", "first process init finish");
        }
    }

    public static class IpcMsgClientService2 extends IpcMsgClientService {

    }

    public static class IpcMsgClientService3 extends IpcMsgClientService {

    }

    public static class IpcMsgClientService4 extends IpcMsgClientService {

    }

    public static class IpcMsgClientService5 extends IpcMsgClientService {

    }

}
