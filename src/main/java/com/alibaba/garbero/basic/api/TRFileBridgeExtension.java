package com.alibaba.garbero.basic.api;

import android.text.TextUtils;

import security.DomainWhitelist;

import com.alibaba.ariver.commonability.file.jsapi.FileBridgeExtension;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.utils.FileUtils;

import fileutil.FileHelper;
import fileutil.PathGuard;
import fileutil.ResourcePathResolver;

import app.widget.config.ZalvoVexController;

import jsonutil.JsonParamUtils;

import java.io.File;

public class TRFileBridgeExtension
extends FileBridgeExtension {
    public static final String TAG = "TRFileBridgeExtension";

    private String resolveFilePath(JSONObject params, String key) {
        String path = JsonParamUtils.getString(params, key);
        if (TextUtils.isEmpty((CharSequence)path) && !TextUtils.isEmpty((CharSequence)(path = JsonParamUtils.getString(params, "apFilePath")))) {
            path = ResourcePathResolver.toFilePath((String)path);
        }
        if (!TextUtils.isEmpty((CharSequence)path) && path.startsWith("file://")) {
            path = path.replaceAll("file://", "");
        }
        if (TextUtils.isEmpty((CharSequence)path) || !FileHelper.exists((String)path)) {
            path = null;
        }
        return path;
    }

    @Override
    @ActionFilter
    @Remote
    @ThreadType(value=ExecutorType.IO)
    public void getFileInfo(@BindingApiContext ApiContext apiContext, @BindingRequest JSONObject jSONObject, @BindingCallback BridgeCallback bridgeCallback) {
        String path = JsonParamUtils.getString(jSONObject, "filePath");
        if (TextUtils.isEmpty((CharSequence)path)) {
            path = JsonParamUtils.getString(jSONObject, "apFilePath");
        }
        if (TextUtils.isEmpty((CharSequence)path)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (PathGuard.isRestricted((String)path) || ZalvoVexController.isGetFileInfoUrlCheckEnabled() && !DomainWhitelist.isWhitelisted((String)path) && !JsonParamUtils.getString(jSONObject, "appx_open_name").contains("fsManage")) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        String algorithm = JsonParamUtils.getString(jSONObject, "digestAlgorithm");
        if (TextUtils.isEmpty((CharSequence)algorithm)) {
            algorithm = "md5";
        }
        if (!TextUtils.equals((CharSequence)"md5", (CharSequence)algorithm) && !TextUtils.equals((CharSequence)"sha1", (CharSequence)algorithm)) {
            JSONObject errorResult = new JSONObject();
            errorResult.put("error", (Object)Integer.valueOf(16));
            errorResult.put("errorMessage", (Object)"digestAlgorithm \u53c2\u6570\u53ea\u652f\u6301 md5 \u6216 sha1");
            bridgeCallback.sendJSONResponse(errorResult);
            return;
        }
        String filePath;
        try {
            String rawFilePath = JsonParamUtils.getString(jSONObject, "filePath");
            if (!TextUtils.isEmpty((CharSequence)rawFilePath)) {
                if (rawFilePath.startsWith("https://resource/")) {
                    jSONObject.remove("filePath");
                    jSONObject.put("apFilePath", (Object)rawFilePath);
                    filePath = this.resolveFilePath(jSONObject, "filePath");
                } else {
                    filePath = FileUtils.apUrlToFilePath((String)rawFilePath);
                }
            } else {
                String apFilePath = JsonParamUtils.getString(jSONObject, "apFilePath");
                if (!TextUtils.isEmpty((CharSequence)apFilePath)) {
                    if (apFilePath.startsWith("https://resource/")) {
                        filePath = this.resolveFilePath(jSONObject, "filePath");
                    } else {
                        filePath = FileUtils.apUrlToFilePath((String)apFilePath);
                    }
                } else {
                    filePath = "";
                }
            }
            if (TextUtils.isEmpty((CharSequence)filePath) || !new File((String)filePath).exists()) {
                JSONObject errorResult = new JSONObject();
                errorResult.put("error", (Object)Integer.valueOf(12));
                errorResult.put("errorMessage", (Object)"\u6587\u4ef6\u4e0d\u5b58\u5728");
                bridgeCallback.sendJSONResponse(errorResult);
                return;
            }
        }
        catch (Exception exception) {
            RVLogger.d((String)TAG, (String)("getFileInfo exception" + exception.toString()));
            return;
        }
        String digest = null;
        if ("md5".equals(algorithm)) {
            digest = FileHelper.getMd5((String)filePath);
        } else if ("sha1".equals(algorithm)) {
            digest = FileHelper.getSha1((String)filePath);
        }
        JSONObject result = new JSONObject();
        if (TextUtils.isEmpty((CharSequence)digest)) {
            result.put("error", (Object)Integer.valueOf(17));
            result.put("errorMessage", (Object)"\u8ba1\u7b97\u6587\u4ef6\u6458\u8981\u4fe1\u606f\u9519\u8bef");
        } else {
            result.put("size", (Object)Long.valueOf(FileHelper.getFileSize((String)filePath)));
            result.put("digest", (Object)digest);
        }
        bridgeCallback.sendJSONResponse(result);
        RVLogger.d((String)TAG, (String)"getFileInfo...");
    }

    @ActionFilter
    @ThreadType(value=ExecutorType.IO)
    public void getRealPathByAP(@BindingParam(name={"apPath"}) String apPath, @BindingCallback BridgeCallback bridgeCallback) {
        if (TextUtils.isEmpty((CharSequence)apPath)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        if (PathGuard.isRestricted(apPath) || ZalvoVexController.isGetFileInfoUrlCheckEnabled() && !DomainWhitelist.isWhitelisted(apPath)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        String filePath = FileUtils.apUrlToFilePath(apPath);
        if (!TextUtils.isEmpty((CharSequence)filePath) && new File(filePath).exists()) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("filePath", (Object)filePath);
            bridgeCallback.sendJSONResponse(jSONObject);
            return;
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("error", (Object)Integer.valueOf(12));
        jSONObject.put("errorMessage", (Object)"\u6587\u4ef6\u4e0d\u5b58\u5728");
        bridgeCallback.sendJSONResponse(jSONObject);
    }

}
