/*
 * Exposes a JS-callable permission check and the routine behind it. checkJSPermission forwards the
 * requested name to handleMsgFromJs. That method runs on the urgent executor, checks the app and
 * engine, builds a TinyNativeContext tagged "CheckJSAPIPermission" and sends it to native through
 * the engine bridge. The native result, or INVALID_PARAM on any failure, returns through
 * SendToWorkerCallback. Each call gets its own task and context.
 */
package com.alibaba.garbero.pha_engine.megabridge.megainvoker.jsapi;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.pha_engine.megabridge.megainvoker.TinyNativeContext;

public class CheckPermissionBridge implements BridgeExtension {

  public static final String TAG = "CheckPermissionBridge";


  /**
   * Returns at once, and every reply is sent later from the executor thread, so the callback has
   * usually not run when this method returns. A null sendToWorkerCallback is allowed; no reply is
   * then delivered.
   */
  public static void handleMsgFromJs(final String pageId,
                                    final App targetApp,
                                    final Page targetPage,
                                    final String abilityModuleName,
                                    final String actionName,
                                    final JSONObject params,
                                    final SendToWorkerCallback sendToWorkerCallback,
                                    final String originalData) {


      Runnable task = new Runnable() {
        @Override
        public void run() {
          try {
            // Only the "data" entry of params becomes the native call's params; if params has no
            // "data" object, this is null.
            JSONObject data = JSONUtils.getJSONObject(params, "data", null);
            // These early returns log and reply INVALID_PARAM through sendToWorkerCallback.
            if (targetApp == null) {
              RVLogger.e(TAG, "handleMsgFromJs: app is null");
              if (sendToWorkerCallback != null) {
                sendToWorkerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
              }
              return;
            }
            RVEngine engine = targetApp.getEngineProxy();
            if (engine == null || engine.isDestroyed()) {
              RVLogger.e(TAG, "handleMsgFromJs: engine is null or is destroyed, action: " + actionName + " params: " + data);
              if (sendToWorkerCallback != null) {
                sendToWorkerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
              }
              return;
            }
            if (engine.getEngineRouter() == null) {
              RVLogger.e(TAG, "handleMsgFromJs: engineRouter is null, action: " + actionName + " params: " + data);
              if (sendToWorkerCallback != null) {
                sendToWorkerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
              }
              return;
            }
            // Timing starts before the context is built, so the logged cost covers building,
            // dispatch and native handling up to the callback.
            final long startTime = System.currentTimeMillis();
            // "CheckJSAPIPermission" is the tag that MegaInvokerImpl.createExtensionInvoker maps
            // to JSCheckBridgeExtensionInvoker with the bare action name.
            TinyNativeContext nativeContext = new TinyNativeContext.TinyNativeContextBuilder().name(actionName)
                    .params(data).node(targetPage)
                    .id(pageId).render(targetPage.getRender()).setAbilityModuleName(abilityModuleName)
                    .source("fromWorker")
                    .originalData(originalData)
                    .setApiBridge("CheckJSAPIPermission").build();
            engine.getBridge().sendToNative(nativeContext, new SendToNativeCallback() {
              @Override
              public void onCallback(JSONObject result, boolean keepCallback) {
                RVLogger.e(TAG, "handleMsgFromJs: " + actionName + " execute cost " + (System.currentTimeMillis() - startTime) + "ms");
                if (sendToWorkerCallback != null) {
                  sendToWorkerCallback.onCallBack(result);
                }
              }
            }, true);

          } catch (Throwable t) {
            // Catching Throwable means a failure while building the context or in sendToNative
            // still produces an INVALID_PARAM reply when a callback is given.
            RVLogger.e(TAG, "handleMsgFromJs: " + actionName + " exception!", t);
            if (sendToWorkerCallback != null) {
              sendToWorkerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get());
            }
          }
        }
      };

      RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(task);
  }

  @ActionFilter
  public void checkJSPermission(@BindingNode(App.class) App app,
                                @BindingNode(Page.class) Page page,
                                @BindingParam(name = "checkJSName") String jsName,
                                @BindingCallback BridgeCallback callback) {

      // Fixed values go in: page id "1", an empty module name and original data, and an empty
      // params object, so the data passed to native is null. Whatever JSON comes back, including
      // INVALID_PARAM, is relayed unchanged through callback.
      handleMsgFromJs("1", app, page,"",jsName, new JSONObject(), new SendToWorkerCallback() {
        @Override
        public void onCallBack(JSONObject data) {
          callback.sendJSONResponse(data);
        }
      }, "");

  }


  @Override
  public void onInitialized() {

  }

  @Override
  public void onFinalized() {

  }

  @Override
  public Permission permit() {
    return null;
  }
}
