/*
 * Keeps the arguments of one arupUploadFile call until the permission request ends, then answers
 * that same bridge call from whichever callback fires.
 */
package com.alibaba.triver.alibaba.api.network;

import android.app.Activity;
import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.point.NativePermissionDeniedPoint;
import com.alibaba.triver.kit.api.proxy.IPermissionRequestProxy;

/**
 * arupUploadFile after the storage permission request: uploads the file once it is granted; a
 * refusal answers error 13 and tells the denied-permission extension point.
 */
public class ArupUploadPermissionCallback implements IPermissionRequestProxy.PermissionCallback {
    private final AliNetworkBridgeExtension extension;
    private final Context context;
    private final BridgeCallback bridgeCallback;
    private final String filePath;
    private final JSONObject meta;
    private final String bizType;
    private final App app;

    /**
     * The arguments are stored unchanged in final fields for the callbacks below.
     */
    public ArupUploadPermissionCallback(AliNetworkBridgeExtension extension, Context context, BridgeCallback bridgeCallback,
                                        String filePath, JSONObject meta, String bizType, App app) {
        this.extension = extension;
        this.context = context;
        this.bridgeCallback = bridgeCallback;
        this.filePath = filePath;
        this.meta = meta;
        this.bizType = bizType;
        this.app = app;
    }

    @Override
    public void onPermissionsGranted() {
        // context is cast to Activity, so it must be an Activity; any other Context throws
        // ClassCastException here once permission is granted. filePath, meta and bizType pass
        // through unchanged.
        NetworkImpl.uploadFile((Activity) context, bridgeCallback, filePath, meta, bizType);
    }

    @Override
    public void onPermissionsDenied(String noPermission) {
        // The bridge call is answered with error 13 before the denied-permission point runs, so
        // the caller gets its answer even if that point's handler throws.
        bridgeCallback.sendBridgeResponse(new BridgeResponse.Error(13, "Permission denied"));
        ExtensionPoint.as(NativePermissionDeniedPoint.class).node(app).create().onPermissionDenied(app, noPermission);
        RVLogger.e("ArupUploadFile no permission");
    }
}
