package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Told when the user refused a system permission that a mini-app's native call asked for.
 */
public interface NativePermissionDeniedPoint extends Extension {
    void onPermissionDenied(App app, String permission);
}
