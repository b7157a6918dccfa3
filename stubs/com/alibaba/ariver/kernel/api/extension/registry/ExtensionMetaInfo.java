package com.alibaba.ariver.kernel.api.extension.registry;

import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExtensionMetaInfo, an extension class and its points. */
public class ExtensionMetaInfo {
    public final String bundleName;
    public final String extensionClass;
    public final List<String> extensionPoints;

    public ExtensionMetaInfo(String bundleName, String extensionClass, List<String> extensionPoints) {
        this.bundleName = bundleName;
        this.extensionClass = extensionClass;
        this.extensionPoints = extensionPoints;
    }
}
