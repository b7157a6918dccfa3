/*
 * Chooses a renderer for each page of a mixed app. The constructor registers the JS bridge plugins
 * and the Weex module, then reads the PHA manifest and the page list from the App node.
 * renderCreate matches each page's create URL against that list to pick a Weex, H5 or PHA render.
 * The engine needs no worker, reports ready at once and finishes init immediately, so setup has
 * nothing to do. mPageInfos and mPHAManifest are set only in the constructor, only for an App
 * node, and are read on every renderCreate call.
 */
package com.alibaba.triver.pha_engine.mix.engine;

import android.app.Activity;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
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
import com.alibaba.triver.pha_engine.PHAJsApiHandler;
import com.alibaba.triver.pha_engine.PHAGarberoBridge;
import com.alibaba.triver.pha_engine.mix.weex.VelreRiaWXModule;
import com.taobao.accs.windvane.TBACCS;
import com.taobao.weex.WXSDKEngine;

import pending.PendingPageHolder;

import app.render.H5RenderView;

import app.weex.WeexRender;

import pha.container.PhaRender;

import app.widget.config.ZalvoVexController;

import url.PageUrlUtils;

import java.io.Serializable;
import java.util.List;

public class MixEngine extends ABSTriverEngine implements Serializable {

    /**
     * Configured page infos, or the registered pages when none are configured. Null when the node
     * is not an App, which sends every renderCreate call down the plain PhaRender fallback.
     */
    private List<GarbeRoUrlUtils.MixPageInfo> mPageInfos;
    private JSONObject mPHAManifest;

    public MixEngine(String name, Node n) {
        super(name, n);

        // When config closes the about entry, the scene params are marked so that it is hidden.
        if (ZalvoVexController.isPhaAboutClosed()) {
            ((App)n).getSceneParams() .putString("hideAbout", "true");
        }

        WVPluginManager.registerPlugin("Garbero", PHAJsApiHandler.class);
        WVPluginManager.registerPlugin("GarberoEvent", PHAGarberoBridge.class);
        // Any Throwable from registering the Weex module is only logged, so construction still
        // goes on.
        try {
            WXSDKEngine.registerModule("VelreRia", VelreRiaWXModule.class);
        } catch (Throwable e) {
            RVLogger.e("Register VelreRia Module Faild: " + e.getMessage());
        }

        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            WVPluginManager.registerPlugin("WVACCS", TBACCS.class, true);
        } catch (ClassNotFoundException e) {
            RVLogger.e("Register WVACCS Module Faild: " + e.getMessage());
            e.printStackTrace();
        }

        // Only an App node supplies a manifest and a page list; any other node leaves both null.
        if (n instanceof App) {
            App app = (App) n;
            mPHAManifest = GarbeRoUrlUtils.getPhaManifest(app);
            mPageInfos = GarbeRoUrlUtils.getPageInfos(app);

            // fall back to the registered pages when no page infos are configured
            if (mPageInfos == null || mPageInfos.size() == 0) {
                mPageInfos = GarbeRoUrlUtils.getRegisterPages(app);
            }
        }
    }

    @Override
    public String getEngineType() {
        return EngineType.MIX.name();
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
    public void setup(Bundle params, Bundle ext, EngineSetupCallback callback) {
    }

    @Override
    public void initEngine(InitParams initParams, ABSGarberoEngineInitCallback callback) {
        // Init completes synchronously, reporting success straight away.
        callback.success();
    }

    @Override
    public Render renderCreate(Activity activity, Node parentNode, CreateParams renderParams) {
        Page page = (Page)parentNode;
        // If the page, the page list, the render params, the create URL or the start params is
        // missing, the engine builds a PhaRender with no push-window params and no manifest, and
        // skips URL resolution.
        if (page == null || mPageInfos == null || renderParams == null || TextUtils.isEmpty(renderParams.createUrl) || renderParams.startParams == null) {
            return new PhaRender(this, activity, (DataNode) parentNode, renderParams, null, null);
        }

        App app = page.getApp();
        GarbeRoUrlUtils.MixPageInfo pageInfo = PageUrlUtils.getPageInfo(page, GarbeRoUrlUtils.getOriginalUrl(app), renderParams.createUrl, mPHAManifest, mPageInfos);
        Serializable s = renderParams.startParams.getSerializable("pushWindowParam");
        JSONObject pushWindowParam = null;
        // Push-window params are used only when they are a fastjson JSONObject; any other
        // serializable value is ignored and null is passed on.
        if (s != null && s instanceof JSONObject) {
            pushWindowParam = (JSONObject)s;
        }

        // The create URL is rebuilt from the matched page's URL before any render exists, so every
        // branch below loads the rebuilt URL.
        renderParams.createUrl = PageUrlUtils.build(pageInfo.pageUrl, pushWindowParam, page.getApp());
        PendingPageHolder.pendingPage = null;
        // Order matters. An explicit weex or h5 page type wins. Otherwise, if second-page-to-H5 is
        // enabled and more than one page is alive, H5 is used. Only after that does PHA apply.
        // Example: pageType null, switch on, two alive pages gives an H5RenderView.
        if (TextUtils.equals(pageInfo.pageType, "weex")) {
            return new WeexRender(this, activity, (DataNode) parentNode, renderParams);
        } else if (TextUtils.equals(pageInfo.pageType, "h5")) {
            return new H5RenderView(this, activity, (DataNode) parentNode, renderParams, null);
        } else if (ZalvoVexController.isSecondPage2H5Enabled() && app.getAlivePageCount() > 1) {
            return new H5RenderView(this, activity, (DataNode) parentNode, renderParams, null);
        } else {
            // The manifest is handed over as a JSON string, or an empty string when there is none.
            return new PhaRender(this, activity, (DataNode) parentNode, renderParams, pushWindowParam, mPHAManifest == null ? "" : mPHAManifest.toJSONString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
