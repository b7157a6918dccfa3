/*
 * Keeps the url, parameters and bridge callback of one downloadFile call until the permission
 * request ends, then answers that call from whichever callback fires.
 */
package com.alibaba.triver.alibaba.api.network;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.point.NativePermissionDeniedPoint;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;

/**
 * downloadFile after the storage permission request: downloads once it is granted; a refusal
 * answers error 13 and tells the denied-permission extension point.
 */
public class DownloadPermissionCallback implements IPermissionRequestProxy.PermissionCallback {
    private final AliNetworkBridgeExtension extension;
    private final App app;
    private final String url;
    private final BridgeCallback bridgeCallback;
    private final JSONObject params;

    public DownloadPermissionCallback(AliNetworkBridgeExtension extension, App app, String url, BridgeCallback bridgeCallback, JSONObject params) {
        this.extension = extension;
        this.app = app;
        this.url = url;
        this.bridgeCallback = bridgeCallback;
        this.params = params;
    }

    @Override
    public void onPermissionsGranted() {
        // The app id is read from app at grant time, so app must not be null; url and params pass
        // through unchanged.
        NetworkImpl.downloadFile(url, bridgeCallback, app.getAppId(), params);
    }

    @Override
    public void onPermissionsDenied(String noPermission) {
        // Error 13 goes to the caller before the denied-permission point runs, so the answer is
        // sent even if that point's handler throws.
        bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied"));
        // The point is bound to this app and told which permission was refused.
        ExtensionPoint.as(NativePermissionDeniedPoint.class).node(app).create().onPermissionDenied(app, noPermission);
        RVLogger.e("downloadFile no permission");
    }
}
