/*
 * Tracks a session opened from an external schema URL and ends it through a Callback. The
 * constructor arms a one-shot 20-second timeout on its own HandlerThread. registerLifeCycle hooks
 * the Application so that, while a URL is set, pausing most activities also finishes the session.
 * Both paths call Callback.onFinish, and the owner answers with releaseTrack, which unregisters
 * the listener, stops the thread, drops pending messages and clears the URL.
 */
package com.zalnotra.android.external;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.share.utils.LLog;

public class LazExternalDelegate implements ILazExternal, Handler.Callback, Application.ActivityLifecycleCallbacks {

    private static final String TAG = "LazExternalDelegate";

    /**
     * Message id of the timeout posted in the constructor and matched in handleMessage.
     */
    private static final int TIME_OUT_MSG = 10;
    //请求发起方传参
    //请求发起方传递的schema url
    private String schemaUrl;
    private Callback callback;

    //内部变量
    private boolean hasRegister = false;
    private HandlerThread timeoutThread;
    private Handler mHandler;
    private Application application;

    public LazExternalDelegate(Callback callback) {
        this.callback = callback;
        // The field is always null here, so each new delegate starts its own thread; the timeout
        // is armed only in this constructor, so releaseTrack never re-arms it for a later URL.
        if (timeoutThread == null) {
            //20s后超时, 触发onFinish
            timeoutThread = new HandlerThread("timeout_thread");
            timeoutThread.start();
            mHandler = new Handler(timeoutThread.getLooper(), this);
            // 20 * 1000 ms = 20 s after construction the message reaches handleMessage on the
            // timeout thread, unless releaseTrack removed it first.
            mHandler.sendEmptyMessageDelayed(TIME_OUT_MSG, 20 * 1000);
        }
    }

    @Override
    public String getSchemaUrl() {
        return schemaUrl;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case TIME_OUT_MSG:
                LLog.e(TAG, "lazExternal: TIME_OUT_MSG");
                if (callback != null) {
                    // This runs on the timeout thread, not the main thread, so the callback's work
                    // happens there.
                    callback.onFinish();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing for a plain Handler.
        return false;
    }

    @Override
    public boolean isExternal() {
        // Only a non-empty URL counts as external; null and "" both give false.
        return !TextUtils.isEmpty(this.schemaUrl);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        try {
            // Without a URL there is no session to end, so the pause is ignored.
            if (!isExternal()) {
                return;
            }
            String simpleName = activity.getClass().getSimpleName();
            LLog.e(TAG, "lazExternal: onActivityStopped:" + simpleName);
            // Pausing one of these three screens, matched by simple class name, keeps the session
            // alive; pausing any other activity finishes it.
            if ("MainTabActivity".equals(simpleName)
                    || "EnterActivity".equals(simpleName)
                    || "IntroActivity".equals(simpleName)) {
                return;
            }
            if (callback != null) {
                callback.onFinish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }

    @Override
    public void registerLifeCycle(Application app) {
        LLog.e(TAG, "lazExternal: registerLifeCycle:" + app);
        // The flag is set even when app is null, and releaseTrack only clears it when an
        // Application was stored, so a null first call blocks later registration.
        if (!hasRegister) {
            hasRegister = true;
            this.application = app;
            if (app != null) {
                application.registerActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public void releaseTrack() {
        LLog.e(TAG, "lazExternal: releaseTrack");
        //解注册
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
            hasRegister = false;
            application = null;
        }
        if (timeoutThread != null) {
            // Stops the timeout looper, and removeCallbacksAndMessages below drops any
            // still-queued timeout so onFinish cannot fire after release.
            timeoutThread.quitSafely();
            timeoutThread = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // With the URL cleared, isExternal is false, so later pause events and endTrackSession
        // calls do nothing.
        this.schemaUrl = null;
    }

    @Override
    public void setSchemaUrl(String url) {
        this.schemaUrl = url;
    }
}
