package com.alibaba.ariver.permission.api.extension;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: PermissionGuildePoint, with what the app calls. */
public interface PermissionGuildePoint extends Extension {
    void onFinalized();
    void onInitialized();
    boolean startPermissionGuide(String string, String string2);
}
