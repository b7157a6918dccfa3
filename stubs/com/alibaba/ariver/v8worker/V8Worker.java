/*
 * Constructors ignore their arguments; every method does nothing or returns null, including those
 * of the plugin delegate.
 */
package com.alibaba.ariver.v8worker;

import android.os.Bundle;
import android.os.HandlerThread;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.resource.api.models.PluginModel;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Stand-in for the mini-app container kernel (ariver) SDK: V8Worker, with what the app calls. */
public class V8Worker extends Worker {
    public V8Worker() {
    }
    public V8Worker(App app, String string, List<PluginModel> list, HandlerThread handlerThread, CountDownLatch countDownLatch) {
    }
    public void O() {
    }
    public Object Q(App app, com.alibaba.ariver.v8worker.V8Worker v8Worker) {
        return null;
    }
    public Object R() {
        return null;
    }
    public void W(String string, String string2, Object arg) {
    }
    public void Y() {
    }
    public void g1(App app) {
    }
    public String getAppId() {
        return null;
    }
    public Object getWorkerId() {
        return null;
    }
    public void loadPlugin(String string) {
    }
    public void onAlipayJSBridgeReady() {
    }
    public String q0(String string) {
        return null;
    }
    public void q1() {
    }
    public String r0() {
        return null;
    }
    public void setRenderReady() {
    }

    public static class V8NativePluginDelegate {
        public String[] onInitPlugins(com.alibaba.ariver.v8worker.V8Worker v8Worker, Bundle bundle) {
            return null;
        }
        public void onPreLoadPlugins(String string, String string2, String[] strings) {
        }
    }
}
