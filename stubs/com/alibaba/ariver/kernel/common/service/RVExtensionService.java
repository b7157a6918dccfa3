package com.alibaba.ariver.kernel.common.service;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.Proxiable;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVExtensionService, access to the extension registry. */
public class RVExtensionService implements Proxiable {
    public ExtensionManager getExtensionManager() {
        return ExtensionManager.getInstance();
    }
}
