/*
 * Process-wide entry point that owns one LazExternalDelegate and forwards binding, URL setting and
 * release to it. The delegate's timeout or pause callback comes back through onFinish, which
 * releases tracking only while a schema URL is set.
 */
package com.zalnotra.android.external;

import android.app.Application;

import androidx.annotation.NonNull;

//external应用的管理类(注册/解注册/设置参数/获取参数/结束)
public class LazExternalEvoke implements ILazExternal.Callback {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LazExternalEvoke instance;
    private ILazExternal lazExternal;

    private LazExternalEvoke() {
        // Creating the delegate starts its 20-second timeout, so the timer begins on the first
        // getInstance call.
        this.lazExternal = new LazExternalDelegate(this);
    }

    public static LazExternalEvoke getInstance() {
        if (instance == null) {
            synchronized (LazExternalEvoke.class) {
                if (instance == null) {
                    instance = new LazExternalEvoke();
                }
            }
        }
        return instance;
    }
    /**
     * 注册生命周期监听
     */
    public void bindApplication(@NonNull Application application) {
        lazExternal.registerLifeCycle(application);
    }
    /**
     * 结束当前session,若为外部触发的则释放追踪
     */
    public void endTrackSession() {
        if (!lazExternal.isExternal()) {
            return;
        }
        releaseTrack();
    }
    /**
     * 获取外部传递的schema-url,如果没有设置则为null
     */
    public String getSchemaUrl() {
        return lazExternal.getSchemaUrl();
    }

    @Override
    public void onFinish() {
        endTrackSession();
    }
    /**
     * 释放异步消息及解除Application生命周期监听
     */
    public void releaseTrack() {
        lazExternal.releaseTrack();
    }
    /**
     * 设置外部传递的schema-url
     */
    public void setSchemaUrl(String url) {
        lazExternal.setSchemaUrl(url);
    }
}
