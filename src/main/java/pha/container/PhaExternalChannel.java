/*
 * Bridges PHA container calls to the host engine and the mini-app runtime. a sends a named ability
 * call with its params to the engine's bridge as an async call from the worker, then turns the
 * reply into success or failure on the given callback. b and c load a TinyAppScript script into a
 * web view and into an app worker; b also exposes a VelreRiaBridge object to page scripts. d
 * assembles client info from Mtop login data and from the page's app.
 */
package pha.container;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.pha_engine.megabridge.VelreRiaBridge;
import com.taobao.pha.core.IExternalMethodChannel;
import com.taobao.pha.core.appworker.AppWorker;
import com.taobao.pha.core.ui.view.IWebView;

import biz.BizRegistry;
import mtopsdk.mtop.intf.Mtop;
import script.TinyAppScript;

public class PhaExternalChannel implements IExternalMethodChannel {

    @NonNull
    public final Context context;

    @NonNull
    public final Page page;

    @NonNull
    public final RVEngine engine;

    /**
     * Constructor
     *
     * @param context Activity
     * @param page Page
     * @param engine RVEngine
     */
    public PhaExternalChannel(@NonNull final Context context, @NonNull final Page page, @NonNull final RVEngine engine) {
        this.context = context;
        this.page = page;
        this.engine = engine;
    }

    /**
     * Call ability by bridge
     * @param source ability source
     * @param name ability name
     * @param params ability params
     * @param callback result callback
     */
    public void a(final String source, final String name, final JSONObject params, final IExternalAbilityCallback callback) {
        // create NativeCallContext
        NativeCallContext nativeCallContext = new NativeCallContext.Builder<>()
                .name(name)
                .params(params)
                .node(page)
                .render(page.getRender())
                .source("fromWorker")
                .callMode("async")
                .build();

        // call ability
        engine.getBridge().sendToNative(nativeCallContext, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject data, boolean keepCallback) {
                // Only a null reply counts as a failure, reported with the message "data is null".
                // keepCallback is not read, so each reply is forwarded as a single success or
                // fail.
                if(data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFail("data is null");
                }
            }
        }, true);
    }

    /**
     * 进行js注入，用于初始化tinyapp相关能力
     */
    public void b(final IWebView webView) {
        // Only a view backed by WVUCWebView is set up; null and other IWebView implementations are
        // left untouched. The script is injected early, and the bridge object is exposed to page
        // scripts under the name __tiny_app_bridge__.
        if (webView != null && webView.getView() instanceof WVUCWebView) {
            WVUCWebView w = (WVUCWebView) webView.getView();
            TinyAppScript script = new TinyAppScript();
            w.injectJsEarly(script.getScript());
            if (context != null) {
                w.addJavascriptInterface(new VelreRiaBridge(context, w), "__tiny_app_bridge__");
            }
        }
    }

    /**
     * Evaluates the injected script in the worker
     */
    public void c(final AppWorker appWorker) {
        // Builds a fresh TinyAppScript and runs its script in the worker, mirroring the early
        // injection that b does for web views.
        TinyAppScript script = new TinyAppScript();
        appWorker.evaluateJavaScript(script.getScript());
    }

    /**
     * Build Client Info
     * @return JSONObject
     */
    @NonNull
    public JSONObject d() {
        // A key is added only when its lookup succeeds, so the result may be empty but is never
        // null. For an app without belongBiz, the result holds at most client_uid and miniapp_id.
        JSONObject clientInfo = new JSONObject();
        // client_uid is taken from field b of the object that d_2.d returns for the Mtop instance
        // named INNER; a null instance or a null result leaves the key out.
        Mtop mtop = Mtop.instance("INNER", context);
        if (mtop != null) {
            com.taobao.tao.remotebusiness.login.a_2 loginContext = com.taobao.tao.remotebusiness.login.d_2.d(mtop, null);
            if (loginContext != null) {
                clientInfo.put("client_uid", loginContext.b);
            }
        }
        if (page != null && page.getApp() != null) {
            App app = page.getApp();
            clientInfo.put("miniapp_id", app.getAppId());
            AppModel appModel = app.getData(AppModel.class);
            if (appModel != null) {
                String belongBiz = appModel.getExtendInfos().getString("belongBiz");
                // miniapp_uid is read only when belongBiz is non-empty and BizRegistry.lookup
                // returns a non-empty value for it. The Mtop instance is then fetched by the
                // belongBiz name itself.
                if (!TextUtils.isEmpty(belongBiz) && !TextUtils.isEmpty(BizRegistry.lookup(belongBiz))) {
                    Mtop miniAppMtopInstance = Mtop.instance(belongBiz, this.context);
                    if (miniAppMtopInstance != null) {
                        com.taobao.tao.remotebusiness.login.a_2 xgifAuth = com.taobao.tao.remotebusiness.login.d_2.d(miniAppMtopInstance, null);
                        if (xgifAuth != null) {
                            clientInfo.put("miniapp_uid", xgifAuth.b);
                        }
                    }
                }
            }
        }
        return clientInfo;
    }

    public boolean e(String jsonString) {
        return false;
    }
}
