/*
 * Adds a synchronous requirePlugin bridge action that loads a file from the app's engine plugin
 * and runs it in the current page's render. The engine plugin is the first plugin model whose type
 * is "2". Its address combines the onlineHost start parameter with
 * "__plugins__/<pluginAppId>/<path>", and the file is loaded through a ResourceLoadPoint bound to
 * the app node. Canvas apps load a bytecode variant and run it as bytecode, while other apps load
 * UTF-8 text and run it as JS. Each failure sends one error response and returns.
 */
package com.alibaba.triver.basic.plugin;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.engine.api.resources.ResourceLoadPoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

import app.util3.TalrenorAppHelper;

import java.nio.charset.Charset;
import java.util.List;

public class EnginePluginBridgeExtension implements BridgeExtension {

    /**
     * Returns null for a null node or URL, or when the load point finds no resource; otherwise it
     * returns the resource's bytes.
     */
    public final byte[] loadBytes(Node node, String originUrl) {
        if (node == null || originUrl == null) {
            return null;
        }
        ResourceLoadPoint point = ExtensionPoint.as(ResourceLoadPoint.class)
                .node(node)
                .create();
        Resource resource = point.load(
                ResourceLoadContext.newBuilder()
                        .originUrl(originUrl)
                        .build());
        return resource == null ? null : resource.getBytes();
    }

    public final String loadText(Node node, String originUrl) {
        // Decodes the bytes as UTF-8, and a null load stays null.
        byte[] bytes = loadBytes(node, originUrl);
        if (bytes == null) {
            return null;
        }
        return new String(bytes, Charset.forName("UTF-8"));
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @ActionFilter
    @ThreadType(ExecutorType.SYNC)
    public void requirePlugin(@BindingNode(Page.class) Page page,
                              @BindingParam(name = "path") String path,
                              @BindingCallback BridgeCallback bridgeCallback) {
        RVLogger.e("EnginePluginBridgeExtension", "requirePlugin: " + path);
        // Error code 0 marks missing context or plugin data. Code -1 below marks a plugin file
        // that could not be loaded or was empty.
        if (page == null || page.getApp() == null || TextUtils.isEmpty(path)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(0, "Context Empty"));
            return;
        }

        App app = page.getApp();
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null || appModel.getAppInfoModel() == null || appModel.getAppInfoModel().getPlugins() == null || appModel.getAppInfoModel().getPlugins().size() <= 0) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(0, "PluginModel Empty"));
            return;
        }
        List<PluginModel> pluginModels = appModel.getAppInfoModel().getPlugins();
        if (pluginModels == null || pluginModels.size() <= 0) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(0, "PluginModel Empty"));
            return;
        }
        //获取引擎插件
        PluginModel enginePlugin = null;
        // The first non-null plugin with type "2" wins, and any later ones are ignored.
        for (PluginModel pluginModel : pluginModels) {
            if (pluginModel != null && TextUtils.equals("2", pluginModel.getPluginType())) {

                enginePlugin = pluginModel;
                break;
            }
        }
        if (enginePlugin == null) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.newError(0, "Engine Plugin not found"));
            return;
        }

        String pluginAppId = enginePlugin.getAppId();
        String onlineHost = BundleUtils.getString(app.getStartParams(), "onlineHost");


        String pluginCodePath;
        if (TalrenorAppHelper.isCanvasApp(app)) {
            // String.replace swaps every ".js" in the path, so "game/main.js" becomes
            // "game/main.v20.wlm".
            pluginCodePath = FileUtils.combinePath(onlineHost, "__plugins__/" + pluginAppId + "/" + path.replace(".js", ".v20.wlm"));
            byte[] bytes = loadBytes(app, pluginCodePath);
            // An empty byte array is handled the same as a missing file.
            if (bytes != null && bytes.length > 0) {
                // The render is checked only after loading, so the file is fetched even when there
                // is nowhere to run it.
                if (page.getRender() == null || page.getRender().getRenderBridge() == null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(0, "Context Empty"));
                    return;
                }
                // Runs synchronously, so SUCCESS is sent only after execution returns.
                page.getRender().getRenderBridge().executeByteCodeToRenderSync(bytes, pluginCodePath);
                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } else {
                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-1, "path not found"));
            }
        } else {
            pluginCodePath = FileUtils.combinePath(onlineHost, "__plugins__/" + pluginAppId + "/" + path);
            String text = loadText(app, pluginCodePath);
            // Empty text is handled the same as a missing file.
            if (!TextUtils.isEmpty(text)) {
                if (page.getRender() == null || page.getRender().getRenderBridge() == null) {
                    bridgeCallback.sendBridgeResponse(BridgeResponse.newError(0, "Context Empty"));
                    return;
                }
                page.getRender().getRenderBridge().executeJSToRenderSync(text, pluginCodePath);
                bridgeCallback.sendBridgeResponse(BridgeResponse.SUCCESS);
            } else {
                bridgeCallback.sendBridgeResponse(BridgeResponse.newError(-1, "path not found"));
            }
        }

    }

    @Override
    public Permission permit() {
        return null;
    }
}
