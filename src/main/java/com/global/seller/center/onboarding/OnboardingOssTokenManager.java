/*
 * Keeps one shared set of upload credentials for the document upload flow and hands out copies of
 * it. createUploadToken checks the cached expiration, fetches new credentials with a blocking Mtop
 * call when needed, and copies the cached fields into a new UploadToken. fetchToken writes the
 * cache only through storeToken and only when the API call succeeds, so a failed call leaves the
 * previous values in place. The fields are public and shared by every user of the singleton.
 */
package com.global.seller.center.onboarding;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.alibaba.mtl.appmonitor.AppMonitor;

import app.context.AppContext2;
import logging.Logger2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

import app.mtop.MtopRequestBuilder;

public class OnboardingOssTokenManager {

    /**
     * Created eagerly when the class loads; getInstance returns this same object unless the public
     * field is reassigned.
     */
    public static OnboardingOssTokenManager instance = new OnboardingOssTokenManager();

    public static OnboardingOssTokenManager getInstance() {
        return instance;
    }

    /**
     * A snapshot of the cached fields, so a later refresh does not change a token already handed
     * out.
     */
    public class UploadToken {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String endPoint;
        public String bucket;
        public String directory;
        public String filePrefix;
    }

    public String accessKeyId;
    public String accessKeySecret;
    public String expiration;
    public String securityToken;
    public String endPoint;
    public String bucket;
    public String fileDirectory;
    public String filePrefix;

    /**
     * Blocks on the network when the cache is stale, so call it off the main thread. If the fetch
     * fails, the copy holds the old or unset values. A fileDirectory that was never stored makes
     * the directory "null/".
     */
    @WorkerThread
    public UploadToken createUploadToken() {
        if (!isTokenValid()) {
            fetchToken();
        }
        UploadToken token = new UploadToken();
        token.accessKeyId = accessKeyId;
        token.accessKeySecret = accessKeySecret;
        token.securityToken = securityToken;
        token.endPoint = endPoint;
        token.bucket = bucket;
        token.directory = fileDirectory + "/";
        token.filePrefix = filePrefix;
        return token;
    }

    /**
     * The token counts as valid only while the current time is more than 30 minutes before the
     * expiration. For an expiration of 12:00:00Z the cutoff is 11:30:00Z, so 11:29:59Z returns
     * true and 11:30:00Z returns false. An empty or unparsable expiration counts as invalid.
     */
    public final boolean isTokenValid() {
        if (TextUtils.isEmpty(expiration)) {
            return false;
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            // the expiration is in UTC, so parse it in UTC and compare with the current time directly
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            long curTime = System.currentTimeMillis();
            Date expireDate = df.parse(expiration);
            long expireTime = expireDate.getTime();
            //小于服务端的过期时间的30分钟 则过期，重新获取
            expireTime -= 30 * 60 * 1000;
            return curTime < expireTime;
        } catch (Exception e) {
            Logger2.d("OnboardingOssTokenManager", "isTokenValid: " + e.getMessage());
        }
        return false;
    }

    public final void fetchToken() {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.lazada.merchant.onboard.app.upload.token.get");
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
        JSONObject requestJson = new JSONObject();
        // This overrides the setNeedSession(true) above, so a session is requested only when a
        // session id exists. A null id leaves sid out of the request, because JSONObject.put with
        // a null value removes the key.
        mtopRequest.setNeedSession(AppContext2.getLoginInterface().getSessionId() != null);
        try {
            requestJson.put("sid", AppContext2.getLoginInterface().getSessionId());
            requestJson.put("bizCode", "seller");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mtopRequest.setData(requestJson.toString());
        mtopRequest.setVersion("1.0");
        // A synchronous request; this is what makes createUploadToken a worker-thread call.
        MtopResponse mtopResponse = MtopRequestBuilder.newMtopBuilder(mtopRequest).syncRequest();
        if (mtopResponse.isApiSuccess()) {
            JSONObject responseJSON = mtopResponse.getDataJsonObject();
            // Credentials are read from model, or from data when model is absent. optString gives
            // "" for any missing key, so no stored field is null after a successful fetch.
            JSONObject tokContent = responseJSON.optJSONObject("model");
            if (tokContent == null) {
                tokContent = responseJSON.optJSONObject("data");
            }
            storeToken(tokContent.optString("accessKeyId"),
                    tokContent.optString("accessKeySecret"),
                    tokContent.optString("expiration"),
                    tokContent.optString("securityToken"),
                    tokContent.optString("endPoint"),
                    tokContent.optString("bucket"),
                    tokContent.optString("fileDirectory"),
                    tokContent.optString("filePrefix"));

            // Success and failure are both reported to AppMonitor under the same page and point.
            AppMonitor.Alarm.commitSuccess("Page_add_document", "getUploadToken");
        } else {
            Logger2.d("OnboardingOssTokenManager", "refreshOSSToken: " + mtopResponse);
            AppMonitor.Alarm.commitFail("Page_add_document", "getUploadToken",
                    mtopResponse.getRetCode(),
                    mtopResponse.getRetMsg());
        }
    }

    /**
     * Overwrites every cached field at once; storing an empty expiration makes the next
     * createUploadToken fetch again.
     */
    public final void storeToken(String accessKeyId, String accessKeySecret, String expiration, String securityToken, String endPoint, String bucket, String fileDirectory, String filePrefix) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.expiration = expiration;
        this.securityToken = securityToken;
        this.endPoint = endPoint;
        this.bucket = bucket;
        this.fileDirectory = fileDirectory;
        this.filePrefix = filePrefix;
    }
}
