package com.alibaba.garbero.tools.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (garbero) SDK: IMtopExtension, with what the app calls. */
public interface IMtopExtension extends Extension {
    default String getEnviroment() {
        return null;
    }
}
