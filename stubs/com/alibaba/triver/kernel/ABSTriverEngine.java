/*
 * Every method here is empty or returns null or false, so this engine never reports ready, never
 * needs a worker and creates no render or worker.
 */
package com.alibaba.triver.kernel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.Node;
import com.taobao.pha.core.controller.AppController;

/** Stand-in for the mini-app container kit (triver) SDK: ABSTriverEngine, with what the app calls. */
public class ABSTriverEngine extends RVEngine {
    public ABSTriverEngine() {
    }
    public ABSTriverEngine(String string, Node node) {
    }
    public <R> R getData(Class<R> classValue) {
        return null;
    }
    public String getEngineType() {
        return null;
    }
    public String getInstanceId() {
        return null;
    }
    public void initEngine(InitParams initParams, ABSGarberoEngineInitCallback callback) {
    }
    public boolean isReady() {
        return false;
    }
    public boolean needWorker() {
        return false;
    }
    public void onDestroy() {
    }
    public Render renderCreate(Activity activity, Node node, CreateParams createParams) {
        return null;
    }
    public void setData(Class<AppController> classValue, AppController appController) {
    }
    public void setup(Bundle bundle, Bundle bundle2, EngineSetupCallback engineSetupCallback) {
    }
    public Worker workerCreate(Context context, Node node, String string, String string2) {
        return null;
    }

    /** Told whether the engine came up. */
    public abstract static class ABSGarberoEngineInitCallback {
        public abstract void success();

        public abstract void fail(String errorCode, String errorMsg);
    }
}
