/*
 * Defines the engine type used for PHA pages. Construction registers WindVane JS plugins and reads
 * the PHA manifest from the app, and renderCreate hands that manifest as a JSON string to each new
 * PhaRender. It reports that it needs no worker and is always ready. Its init calls back success
 * at once and setup does nothing, so all page work happens in the render.
 */
package com.alibaba.triver.pha_engine;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kernel.ABSTriverEngine;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;

import pha.container.PhaRender;

import java.io.Serializable;

import app.widget.config.ZalvoVexController;

public class PHAEngine extends ABSTriverEngine implements Serializable {
    private JSONObject mPHAManifest;

    public PHAEngine(String url, Node node) {
        super(url, node);
        // When the about entry is configured as closed, hideAbout is set to "true" in the app's
        // scene params.
        if (ZalvoVexController.isPhaAboutClosed()) {
            ((App) node).getSceneParams().putString("hideAbout", "true");
        }
        WVPluginManager.registerPlugin("Garbero", PHAJsApiHandler.class);
        WVPluginManager.registerPlugin("GarberoEvent", PHAGarberoBridge.class);

        // The accs plugin is loaded by reflection so the engine still starts when that class is
        // absent; only ClassNotFoundException is handled.
        try {
            Class<?> accsClazz = Class.forName("com.taobao.accs.windvane.TBACCS");
            WVPluginManager.registerPlugin("WVACCS", (Class)accsClazz, true);
        } catch (ClassNotFoundException e) {
            RVLogger.e("Register WVACCS Module Faild: " + e.getMessage());
            e.printStackTrace();
        }

        if (node instanceof App) {
            // Stays null when node is not an App; renderCreate then passes an empty string as the
            // manifest.
            mPHAManifest = GarbeRoUrlUtils.getPhaManifest((App) node);
        }
    }

    @Override
    public String getEngineType() {
        return EngineType.PHA.name();
    }

    @Override
    public void initEngine(InitParams initParams, ABSGarberoEngineInitCallback callback) {
        // No asynchronous setup is needed, so success is reported synchronously.
        callback.success();
    }

    @Override
    public void setup(Bundle bundle, Bundle bundle1, EngineSetupCallback engineSetupCallback) {
        // do nothing
    }

    @Override
    public Render renderCreate(Activity activity, Node parentNode, CreateParams createParams) {
        return new PhaRender(this, activity, (DataNode) parentNode, createParams, null, mPHAManifest != null ? mPHAManifest.toJSONString() : "");
    }

    @Override
    public boolean needWorker() {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
