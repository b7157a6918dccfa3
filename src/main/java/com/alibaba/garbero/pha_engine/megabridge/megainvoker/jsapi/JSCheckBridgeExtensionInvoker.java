/*
 * Acts as the innermost invoker for calls tagged "CheckJSAPIPermission" and answers the check
 * without calling any extension. onInvoke sends a fixed result object through the response helper
 * captured at construction. If sending throws, an error response with code 6 goes out through a
 * DefaultBridgeCallback over the same helper. This class reports only success or that exception
 * error, so any refusal must come from the permission invokers that MegaInvokerImpl wraps around
 * it.
 */
package com.alibaba.garbero.pha_engine.megabridge.megainvoker.jsapi;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.engine.common.bridge.internal.DefaultBridgeCallback;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.ariver.kernel.api.extension.bridge.ActionMeta;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.immutable.ImmutableList;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.pha_engine.megabridge.megainvoker.TinyNativeContext;

import java.lang.reflect.Method;

public class JSCheckBridgeExtensionInvoker extends ExtensionInvoker {

  public JSONObject params;
  public final BridgeResponseHelper responseHelper;
  public ActionMeta actionMeta;
  public String callId;
  public TinyNativeContext nativeContext;
  public ApiContext apiContext;

  @Override
  public ExtensionOpt.MethodInvokeOptimizer getMethodInvokeOptimizer(Class<? extends Extension> aClass) {
    return ExtensionOpt.getMethodInvokeOptimizer(aClass, true);
  }

  public JSCheckBridgeExtensionInvoker(Node node, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper,
                                    ActionMeta actionMeta, @Nullable ApiContext apiContext,
                                    Class<? extends Extension> extensionClass) {
    super(node, null, extensionClass);
    this.responseHelper = bridgeResponseHelper;
    this.params = nativeCallContext.getParams();
    // Requires a TinyNativeContext; any other NativeCallContext fails this cast with
    // ClassCastException.
    this.nativeContext = (TinyNativeContext) nativeCallContext;
    this.actionMeta = actionMeta;
    this.callId = nativeCallContext.getId();
    // Same default as in MegaBridgeExtensionInvoker: a DefaultApiContext built from the node,
    // plugin id and context id.
    if (apiContext == null) {
      this.apiContext = new DefaultApiContext(node, nativeCallContext.getPluginId(), nativeCallContext.getContextId());
    } else {
      this.apiContext = apiContext;
    }
  }

  @Override
  public InvokeResult onInvoke(ImmutableList<Extension> immutableList, Object o, Method method, Object[] objects) throws Throwable {
    try {
      // Example: once a call gets past the wrappers, the JS side receives {"result":"success"}
      // whatever name was checked.
      JSONObject result = new JSONObject();
      result.put("result", "success");
      responseHelper.sendBridgeResult(result);
      // As in MegaBridgeExtensionInvoker, success returns decide(null) rather than proceed.
      return InvokeResult.decide(null);
    } catch (Exception e) {
      RVLogger.e("TalrenorEngine:MegaBridgeExtensionInvoker", "Java exception happened!\n" + "Extension: " + immutableList.get(0) + "\nMethod: " + method, e);
      // The failure reply carries code 6, the method and the exception message. The invoker still
      // returns decide(null), so the exception does not propagate up the chain.
      BridgeResponse.Error errorResponse = new BridgeResponse.Error(6,
          "Java exception happen in method: " + method + " message: " + e.getMessage());
      BridgeCallback callback = new DefaultBridgeCallback(responseHelper, false);
      callback.sendBridgeResponse(errorResponse);
      return InvokeResult.decide(null);
    }
  }

}
