package com.alibaba.triver.kit.api.proxy;

import android.app.Activity;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * The annotation names the default implementation class.
 */
@DefaultImpl("com.alibaba.garbero.kit.api.proxy.impl.DefaultPermissionRequestProxyImpl")
public interface IPermissionRequestProxy extends Proxiable {
    /**
     * request permission
     * @param activity context
     * @param permissions permissions to request
     * @param permissionCallback result callback
     */
    void requestPermission(Activity activity, String[] permissions, PermissionCallback permissionCallback);

    /**
     * A denial reports one string, noPermission, not an array.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();
        void onPermissionsDenied(String noPermission);
    }
}
