/*
 * Builds and runs invoker chains for native calls carried by a TinyNativeContext.
 * createExtensionInvoker picks the chain from the context's api bridge tag: "megaAbility" leads to
 * MegaBridgeExtensionInvoker and "CheckJSAPIPermission" to JSCheckBridgeExtensionInvoker. Any
 * other tag, or any other context type, yields null. Both chains wrap the innermost invoker in
 * NativePermissionExtensionInvoker and, when isLegalProto is true, in a permission invoker made by
 * the registered factory. doInvoker then runs a chain against an empty extension.
 */
package com.alibaba.garbero.pha_engine.megabridge.megainvoker;

import androidx.annotation.Nullable;

import com.alibaba.ariver.engine.api.bridge.BridgeResponseHelper;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.common.extension.NativePermissionExtensionInvoker;
import com.alibaba.ariver.engine.common.extension.proxy.InvokerProxy;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.api.extension.bridge.ActionMeta;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvoker;
import com.alibaba.ariver.kernel.api.invoke.ExtensionInvokerFactory;
import com.alibaba.ariver.kernel.api.security.AccessController;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.api.security.internal.DefaultAccessController;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.garbero.pha_engine.megabridge.megainvoker.jsapi.JSCheckBridgeExtensionInvoker;

import v2.AliyunOssTokenManager;

public class MegaInvokerImpl implements InvokerProxy {


  @Override
  public ExtensionInvoker createExtensionInvoker(NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper,
                                                 boolean isLegalProto, ExtensionManager extensionManager, ActionMeta actionMeta,
                                                 @Nullable ApiContext apiContext) {
    if (nativeCallContext instanceof TinyNativeContext) {
      TinyNativeContext tinyNativeContext = (TinyNativeContext) nativeCallContext;
      ActionMeta meta = new ActionMeta();
      // The incoming actionMeta is not used; a new one is filled here. Example: module "device"
      // and name "vibrate" give the action name "device.vibrate", and this ActionMeta is the one
      // every wrapper in the chain receives.
      if ("megaAbility".equals(tinyNativeContext.getApiBridge())) {
        meta.actionName = tinyNativeContext.getAbilityModuleName() + "." +tinyNativeContext.getName();
        return createMegaInvoker(tinyNativeContext, bridgeResponseHelper, isLegalProto, extensionManager, meta, apiContext);
      } else if("CheckJSAPIPermission".equals(tinyNativeContext.getApiBridge())) {
        meta.actionName =  tinyNativeContext.getName();
        return createJSInvoker(tinyNativeContext, bridgeResponseHelper, isLegalProto, extensionManager, meta, apiContext);
      }
    }
    return null;
  }

  /**
   * The returned object is the outermost layer, so calls enter through the access-controller
   * wrapper when present, then NativePermissionExtensionInvoker, then
   * JSCheckBridgeExtensionInvoker. The context must be a TinyNativeContext because the innermost
   * invoker casts it.
   */
  public ExtensionInvoker createJSInvoker(NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper,
                                                 boolean isLegalProto, ExtensionManager extensionManager, ActionMeta actionMeta,
                                                 @Nullable ApiContext apiContext) {
    ExtensionInvokerFactory factory = RVProxy.get(ExtensionInvokerFactory.class);
    ExtensionInvoker rootInvoker = new JSCheckBridgeExtensionInvoker(nativeCallContext.getNode(), nativeCallContext,
            bridgeResponseHelper, actionMeta, apiContext, null);
    rootInvoker = new NativePermissionExtensionInvoker(nativeCallContext.getNode(), bridgeResponseHelper, rootInvoker, actionMeta);
    if (isLegalProto) {
      // This management object, built from the call context, response helper and extension
      // manager, is installed into a DefaultAccessController that the factory's permission invoker
      // wraps around the chain.
      AliyunOssTokenManager management = new AliyunOssTokenManager(nativeCallContext, bridgeResponseHelper, extensionManager);
      AccessController controller = new DefaultAccessController();
      controller.setAccessControlManagement(management);
      rootInvoker = factory.createPermissionExtensionInvoker(actionMeta, controller, rootInvoker);
    }
    return rootInvoker;
  }

  /**
   * Same layering as createJSInvoker; only the innermost invoker differs, here
   * MegaBridgeExtensionInvoker.
   */
  public ExtensionInvoker createMegaInvoker(NativeCallContext nativeCallContext, BridgeResponseHelper bridgeResponseHelper,
                                                 boolean isLegalProto, ExtensionManager extensionManager, ActionMeta actionMeta,
                                                 @Nullable ApiContext apiContext) {
    ExtensionInvokerFactory factory = RVProxy.get(ExtensionInvokerFactory.class);
    ExtensionInvoker rootInvoker = new MegaBridgeExtensionInvoker(nativeCallContext.getNode(), nativeCallContext,
            bridgeResponseHelper, actionMeta, apiContext, null);
    rootInvoker = new NativePermissionExtensionInvoker(nativeCallContext.getNode(), bridgeResponseHelper, rootInvoker, actionMeta);
    if (isLegalProto) {
      AliyunOssTokenManager management = new AliyunOssTokenManager(nativeCallContext, bridgeResponseHelper, extensionManager);
      AccessController controller = new DefaultAccessController();
      controller.setAccessControlManagement(management);
      rootInvoker = factory.createPermissionExtensionInvoker(actionMeta, controller, rootInvoker);
    }
    return rootInvoker;
  }

  @Override
  public Object doInvoker(NativeCallContext context, ExtensionInvoker root) throws Throwable {
    // The anonymous extension does nothing in any callback. It only supplies a target and a public
    // Method for invoke, and the innermost invokers shown use these only in log and error text.
    BridgeExtension dynamicImpl = new BridgeExtension() {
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
    };
    Class<? extends BridgeExtension> target = dynamicImpl.getClass();
    // Attaching before invoke gives the chain its target extension list, and onInvoke prints the
    // first element of that list in its error log.
    root.attacheTargetExtensions(dynamicImpl);
    // getMethod finds onInitialized because it is public. The call passes null arguments and
    // returns whatever the chain decides, which is null from both innermost invokers shown.
    return root.invoke(dynamicImpl, target.getMethod("onInitialized"), null);
  }
}
