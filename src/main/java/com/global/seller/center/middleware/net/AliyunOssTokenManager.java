/*
 * Holds the current OSS STS credentials in one shared instance and refreshes them on demand
 * through a synchronous MTOP request. getTokenSnapshot checks the expiry and refreshes if needed,
 * then copies the fields under the instance lock into an OssTokenSnapshot. saveToken writes all
 * fields under that same lock, so a snapshot never mixes two tokens. Callers must be on a worker
 * thread because a refresh blocks on the network.
 */
package com.global.seller.center.middleware.net;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.mtop.MtopRequestBuilder;
import logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   :  用于获取阿里云OSS上传、下载文件的token
 */

public class AliyunOssTokenManager {

    public static AliyunOssTokenManager INSTANCE = new AliyunOssTokenManager();

    public static AliyunOssTokenManager getInstance() {
        return INSTANCE;
    }

    /**
     * This is the expiry time in the form yyyy-MM-ddTHH:mm:ssZ. While it is empty the token counts
     * as invalid.
     */
    public String expiration;

    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public String endPoint;
    public String bucket;
    public String fileDirectory;

    /**
     * OssTokenSnapshot is a point-in-time copy of the credentials that callers may read or change
     * without touching the shared fields.
     */
    public class OssTokenSnapshot {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String endPoint;
        public String bucket;
        public String fileDirectory;
    }

    @WorkerThread
    public OssTokenSnapshot getTokenSnapshot() {
        // The refresh runs outside the lock, so concurrent callers holding an expired token may
        // each send their own refresh request.
        if (!isTokenValid()) {
            refreshToken();
        }
        OssTokenSnapshot snapshot = new OssTokenSnapshot();
        // This lock is the same monitor that saveToken uses, so all six values come from a single
        // saveToken call.
        synchronized (this) {
            snapshot.accessKeyId = accessKeyId;
            snapshot.accessKeySecret = accessKeySecret;
            snapshot.securityToken = securityToken;
            snapshot.endPoint = endPoint;
            snapshot.bucket = bucket;
            snapshot.fileDirectory = fileDirectory;
        }
        return snapshot;
    }

    public final boolean isTokenValid() {
        // An empty expiry, which also results when the server omits the field, forces a refresh on
        // every snapshot.
        if (TextUtils.isEmpty(expiration)) {
            return  false;
        }
        try {
            // The "Z" is matched as a literal, so the time is parsed in UTC and compared with now.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date expireDate = dateFormat.parse(expiration);
            long expireInMillis = expireDate.getTime();
            long currentInMillis = System.currentTimeMillis();
            // 剩余有效期需超过30分钟
            return currentInMillis < expireInMillis - 30 * 60 * 1000L;
        } catch (Exception e) {
            Logger2.error("AliyunOssTokenManager", "isTokenValid: " + e.getMessage());
            // An unparseable expiry counts as invalid, so the next snapshot triggers a refresh.
            return false;
        }
    }

    public final void refreshToken() {
        MtopRequest request = new MtopRequest();
        request.setApiName(AppConfigManager.getInstance().getAccsConfig().getOssToken());
        request.setNeedEcode(true);
        request.setNeedSession(true);
        JSONObject data = new JSONObject();
        // This overrides the earlier setNeedSession(true), so a session is required only when a
        // session id exists.
        request.setNeedSession(AppContext2.getLoginInterface().getSessionId() != null);
        try {
            data.put("sid", AppContext2.getLoginInterface().getSessionId());
            data.put("biz", "uploadImage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setData(data.toString());
        request.setVersion("1.0");


        MtopResponse response = MtopRequestBuilder.newMtopBuilder(request).syncRequest();
        if (response.isApiSuccess()) {
            JSONObject resultObject = response.getDataJsonObject();
            // The response's "model" object is preferred, and the "data" object is used only when
            // "model" is absent.
            JSONObject modelObject = resultObject.optJSONObject("model");
            JSONObject oldModelJsonObject = resultObject.optJSONObject("data");

            JSONObject finalObject;
            if (modelObject == null) {
                finalObject = oldModelJsonObject;
            } else {
                finalObject = modelObject;
            }
            // optString returns an empty string for missing keys, so absent fields are saved as
            // empty and not as null.
            String accessKeyId = finalObject.optString("accessKeyId");
            String accessKeySecret = finalObject.optString("accessKeySecret");
            String expiration = finalObject.optString("expiration");
            String securityToken = finalObject.optString("securityToken");
            String endPoint = finalObject.optString("endPoint");
            String bucket = finalObject.optString("bucket");

            String fileDirectory = finalObject.optString("fileDirectory");
            // A leading slash is removed so the directory can be put directly in front of object
            // keys: "/dir/" becomes "dir/".
            if (!TextUtils.isEmpty(fileDirectory) && fileDirectory.startsWith("/")) {
                fileDirectory = fileDirectory.substring(1);
            }

            saveToken(accessKeyId, accessKeySecret, expiration, securityToken, endPoint, bucket, fileDirectory);
        } else {
            // On failure the old credentials are kept and only the response is logged.
            Logger2.error("AliyunOssTokenManager", "refreshOSSToken: " + response);
        }
    }

    public final synchronized void saveToken(String accessKeyId, String accessKeySecret, String expiration, String securityToken, String endPoint, String bucket, String fileDirectory) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.expiration = expiration;
        this.securityToken = securityToken;
        this.endPoint = endPoint;
        this.bucket = bucket;
        this.fileDirectory = fileDirectory;
    }
}
