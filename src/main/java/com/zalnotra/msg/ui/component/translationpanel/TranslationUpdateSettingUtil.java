/*
 * Posts a chat translation setting (on/off flag, agreement flag and language pair) to the server
 * and reports the HTTP outcome through OnUpdateListener. It builds the same request shape as the
 * presenter's update call but needs no presenter instance.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.util.AccountCredentialUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.environment.AppEnvironment;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class TranslationUpdateSettingUtil {
    public static void updateTranslationSetting(String sessionId, String translationOn, String translationAgreement, String sourceCode, String targetCode, final OnUpdateListener listener) {
        // When the skip flag is on, success is reported only if a listener exists; without one the
        // request is still sent.
        if(AppEnvironment.getInstance().shouldSkipRemoteUpdate() && null != listener) {
            listener.onSuccess();
            return;
        }
        Map<String, Object> requestParams = new HashMap<String, Object>();
        // Uses the same config key as the presenter's update request but falls back to a different
        // built-in API name.
        String api = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_setting");
        requestParams.put("apiName", (TextUtils.isEmpty(api) ?
                "mtop.global.im.app.seller.translation.agreement.update" :api));
        requestParams.put("apiVersion", "1.0");
        requestParams.put("needEcode", true);
        requestParams.put("needSession", true);

        JSONObject jsonObject = new JSONObject();
        // sessionId is optional here: an empty one is left out of the body rather than sent as
        // empty.
        if (!TextUtils.isEmpty(sessionId)) {
            jsonObject.put("sessionId", sessionId);
        }
        jsonObject.put("translationOn", translationOn);
        jsonObject.put("translationAgreement", translationAgreement);
        jsonObject.put("translateSourceLanguage", sourceCode);
        jsonObject.put("translateTargetLanguage", targetCode);
        jsonObject.put("accessToken", AccountCredentialUtil.getAccessToken());
        jsonObject.put("accessKey", AccountCredentialUtil.getAccessKey());
        jsonObject.put("userType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));
        requestParams.put("requestData", jsonObject.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(requestParams, new IResultListener() {
            @Override
            public void onResult(int responseCode, Map<String, Object> responseHeader) {
                // With a null listener the response is ignored; otherwise only an HTTP OK code
                // counts as success, and the body is never read.
                if (null == listener) {
                    return;
                }
                if(HttpURLConnection.HTTP_OK == responseCode){
                    listener.onSuccess();
                }else{
                    listener.onError();
                }
            }
        });
    }

    public interface OnUpdateListener {
        void onSuccess();
        void onError();
    }
}
