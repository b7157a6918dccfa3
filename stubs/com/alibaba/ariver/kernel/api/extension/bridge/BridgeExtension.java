package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: BridgeExtension, a class whose {@code @ActionFilter}
 * methods JS calls by name through the engine's NativeBridge.
 */
public interface BridgeExtension extends Extension {
    void onInitialized();

    void onFinalized();

    Permission permit();
}
