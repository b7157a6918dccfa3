/*
 * Acts as the innermost invoker for calls tagged "megaAbility": instead of running a Java
 * extension method, onInvoke hands the module name, action name and params of the stored
 * TinyNativeContext to bridgeDispatcher, along with the response helper and API context. The
 * constructor captures all of these from one call context, so each instance serves one call. An
 * exception thrown by the dispatch becomes an error response sent through the same response
 * helper, so the caller is answered on both paths.
 */
package com.alibaba.garbero.pha_engine.megabridge.megainvoker;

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

import java.lang.reflect.Method;

public class MegaBridgeExtensionInvoker extends ExtensionInvoker {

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

  public ca.AliyunOssFileManager bridgeDispatcher;

  public MegaBridgeExtensionInvoker(Node node, NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper,
                                     ActionMeta actionMeta, @Nullable ApiContext apiContext,
                                     Class<? extends Extension> extensionClass) {
    super(node, null, extensionClass);
    this.responseHelper = bridgeResponseHelper;
    this.params = nativeCallContext.getParams();
    // The cast requires a TinyNativeContext; any other NativeCallContext throws ClassCastException
    // here. MegaInvokerImpl checks the type with instanceof before it builds this invoker.
    this.nativeContext = (TinyNativeContext) nativeCallContext;
    this.actionMeta = actionMeta;
    this.callId = nativeCallContext.getId();
    // Without a supplied API context, one is built from the node and the call's plugin id and
    // context id.
    if (apiContext == null) {
      this.apiContext = new DefaultApiContext(node, nativeCallContext.getPluginId(), nativeCallContext.getContextId());
    } else {
      this.apiContext = apiContext;
    }

    this.bridgeDispatcher = new ca.AliyunOssFileManager();
  }

  @Override
  public InvokeResult onInvoke(ImmutableList<Extension> immutableList, Object o, Method method, Object[] objects) throws Throwable {
    try {
      // The extension list, target and arguments are not passed on; the dispatcher gets everything
      // it needs from nativeContext and the fields set in the constructor.
      this.bridgeDispatcher.dispatch(nativeContext.getAbilityModuleName(), nativeContext.getName(), nativeContext.getParams(), responseHelper,
              nativeContext, apiContext);
      return InvokeResult.decide(null);
    } catch (Exception e) {
      RVLogger.e("TalrenorEngine:MegaBridgeExtensionInvoker", "Java exception happened!\n" + "Extension: " + immutableList.get(0) + "\nMethod: " + method, e);
      // The error carries code 6 with the method and the exception message and is sent through a
      // new DefaultBridgeCallback over the same helper; both paths return decide(null), so the
      // exception does not leave onInvoke.
      BridgeResponse.Error errorResponse = new BridgeResponse.Error(6,
          "Java exception happen in method: " + method + " message: " + e.getMessage());
      BridgeCallback callback = new DefaultBridgeCallback(responseHelper, false);
      callback.sendBridgeResponse(errorResponse);
      return InvokeResult.decide(null);
    }
  }

}
