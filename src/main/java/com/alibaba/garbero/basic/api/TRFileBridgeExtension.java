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

    /**
     * Reads the given key; only when that value is empty does it fall back to "apFilePath"
     * converted by ResourcePathResolver. It returns null when the result is empty or the file does
     * not exist.
     */
    private String resolveFilePath(JSONObject params, String key) {
        String path = JsonParamUtils.getString(params, key);
        if (TextUtils.isEmpty(path) && !TextUtils.isEmpty(path = JsonParamUtils.getString(params, "apFilePath"))) {
            path = ResourcePathResolver.toFilePath(path);
        }
        if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
            path = path.replaceAll("file://", "");
        }
        if (TextUtils.isEmpty(path) || !FileHelper.exists(path)) {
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
        if (TextUtils.isEmpty(path)) {
            path = JsonParamUtils.getString(jSONObject, "apFilePath");
        }
        if (TextUtils.isEmpty(path)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Restricted paths are always rejected; when URL checking is on, a path that is not
        // whitelisted passes only if appx_open_name contains "fsManage".
        if (PathGuard.isRestricted(path) || ZalvoVexController.isGetFileInfoUrlCheckEnabled() && !DomainWhitelist.isWhitelisted(path) && !JsonParamUtils.getString(jSONObject, "appx_open_name").contains("fsManage")) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // A missing algorithm means md5; the comparison is case-sensitive, so "MD5" gets error 16.
        String algorithm = JsonParamUtils.getString(jSONObject, "digestAlgorithm");
        if (TextUtils.isEmpty(algorithm)) {
            algorithm = "md5";
        }
        if (!TextUtils.equals("md5", algorithm) && !TextUtils.equals("sha1", algorithm)) {
            JSONObject errorResult = new JSONObject();
            errorResult.put("error", Integer.valueOf(16));
            errorResult.put("errorMessage", "digestAlgorithm \u53c2\u6570\u53ea\u652f\u6301 md5 \u6216 sha1");
            bridgeCallback.sendJSONResponse(errorResult);
            return;
        }
        String filePath;
        try {
            String rawFilePath = JsonParamUtils.getString(jSONObject, "filePath");
            if (!TextUtils.isEmpty(rawFilePath)) {
                // The resource URL is moved from "filePath" to "apFilePath" so that
                // resolveFilePath finds "filePath" empty and converts the apFilePath value; this
                // changes the request object itself.
                if (rawFilePath.startsWith("https://resource/")) {
                    jSONObject.remove("filePath");
                    jSONObject.put("apFilePath", rawFilePath);
                    filePath = this.resolveFilePath(jSONObject, "filePath");
                } else {
                    filePath = FileUtils.apUrlToFilePath(rawFilePath);
                }
            } else {
                String apFilePath = JsonParamUtils.getString(jSONObject, "apFilePath");
                if (!TextUtils.isEmpty(apFilePath)) {
                    if (apFilePath.startsWith("https://resource/")) {
                        // Here "filePath" is already empty, so resolveFilePath falls back to
                        // "apFilePath".
                        filePath = this.resolveFilePath(jSONObject, "filePath");
                    } else {
                        filePath = FileUtils.apUrlToFilePath(apFilePath);
                    }
                } else {
                    filePath = "";
                }
            }
            // resolveFilePath may return null, which TextUtils.isEmpty treats as empty.
            if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
                JSONObject errorResult = new JSONObject();
                errorResult.put("error", Integer.valueOf(12));
                errorResult.put("errorMessage", "\u6587\u4ef6\u4e0d\u5b58\u5728");
                bridgeCallback.sendJSONResponse(errorResult);
                return;
            }
        }
        catch (Exception exception) {
            // On an exception only a debug log is written and no response is sent.
            RVLogger.d(TAG, "getFileInfo exception" + exception.toString());
            return;
        }
        String digest = null;
        if ("md5".equals(algorithm)) {
            digest = FileHelper.getMd5(filePath);
        } else if ("sha1".equals(algorithm)) {
            digest = FileHelper.getSha1(filePath);
        }
        JSONObject result = new JSONObject();
        // A null or empty digest produces error 17, and no size is included.
        if (TextUtils.isEmpty(digest)) {
            result.put("error", Integer.valueOf(17));
            result.put("errorMessage", "\u8ba1\u7b97\u6587\u4ef6\u6458\u8981\u4fe1\u606f\u9519\u8bef");
        } else {
            result.put("size", Long.valueOf(FileHelper.getFileSize(filePath)));
            result.put("digest", digest);
        }
        bridgeCallback.sendJSONResponse(result);
        RVLogger.d(TAG, "getFileInfo...");
    }

    @ActionFilter
    @ThreadType(value=ExecutorType.IO)
    public void getRealPathByAP(@BindingParam(name={"apPath"}) String apPath, @BindingCallback BridgeCallback bridgeCallback) {
        if (TextUtils.isEmpty(apPath)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        // Same guard as getFileInfo, but without the "fsManage" exception and without special
        // handling for resource URLs.
        if (PathGuard.isRestricted(apPath) || ZalvoVexController.isGetFileInfoUrlCheckEnabled() && !DomainWhitelist.isWhitelisted(apPath)) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        String filePath = FileUtils.apUrlToFilePath(apPath);
        // The path is returned only if the converted file exists; otherwise error 12 is sent.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("filePath", filePath);
            bridgeCallback.sendJSONResponse(jSONObject);
            return;
        }
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("error", Integer.valueOf(12));
        jSONObject.put("errorMessage", "\u6587\u4ef6\u4e0d\u5b58\u5728");
        bridgeCallback.sendJSONResponse(jSONObject);
    }

}
