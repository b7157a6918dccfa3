/*
 * Asks the server whether the seller has agreed to message translation and turns the answer into
 * one callback on OnGetRemoteStatus: show the agreement dialog, open, close with a reason code, or
 * error. requestAgreementStatus builds a request map, sends it asynchronously and picks the
 * callback inside the result listener. The class keeps no state between calls.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationAgreementDialog;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.environment.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

public class TranslationAgreementChecker {

    /**
     * onClose receives 1 when translation is not allowed here and the server did not mark it
     * accessible, and 2 when the seller declined.
     */
    public interface OnGetRemoteStatus {
        void onShowDialog();

        void onOpen(boolean isOn);

        void onClose(int reason);

        void onError();
    }

    /**
     * 获取remote数据
     */
    public static void requestAgreementStatus(final String cid, final OnGetRemoteStatus listener) {

        //网络请求
        Map<String, Object> data = new HashMap<>();
        // A configured API name replaces the built-in one; a missing or empty entry falls back to
        // it.
        String mApi = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_get_api_key");
        data.put("apiName",  TextUtils.isEmpty(mApi) ? "mtop.global.im.app.seller.translation.detail.get" : mApi);
        data.put("apiVersion", "1.0");
        data.put("needEcode", true);
        data.put("needSession", true);

        JSONObject paramsJson = new JSONObject();
        paramsJson.put("lang", ConfigManager.getInstance().getMultiLanguageProvider().getCurLanguageCode());
        paramsJson.put("userType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));
        // A null or empty cid just leaves sessionId out of the request.
        if (!TextUtils.isEmpty(cid)) {
            paramsJson.put("sessionId", cid);
        }

        // The parameters travel as a JSON string under requestData, not as nested map entries.
        data.put("requestData", paramsJson.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1)
                .asyncRequest(data, new IResultListener() {
                    @Override
                    public void onResult(int i, Map<String, Object> stringObjectMap) {
                        if (200 == i) {
                            // A 200 status with a null or empty map calls no listener method at
                            // all.
                            if (stringObjectMap == null || stringObjectMap.isEmpty()) {
                            } else {
                                String responseData = (String) stringObjectMap.get("responseData");
                                JSONObject openCheckObj = JSON.parseObject(responseData);
                                if (openCheckObj != null ) {
                                    // A response without a result object counts as an error even
                                    // though the status was 200.
                                    JSONObject resultObj = openCheckObj.getJSONObject("result");
                                    if (resultObj == null) {
                                        if (listener != null) {
                                            listener.onError();
                                        }
                                        return;
                                    }
                                    String translationAgreement = resultObj.getString("translationAgreement");
                                    String accessibleToTranslate = resultObj.getString("accessibleToTranslate");
                                    // Boolean.parseBoolean is true only for "true" in any case, so
                                    // a missing or other value reads as off.
                                    boolean translationOn = Boolean.parseBoolean(resultObj.getString("translationOn"));

                                    // The checks run in order and the first match wins, so the
                                    // permission check outranks agreement: with
                                    // translationAgreement "Y", translation not allowed and
                                    // accessibleToTranslate "false", the result is onClose(1), not
                                    // onOpen.
                                    if (!AppEnvironment.getInstance().isTranslationAllowed() && !TextUtils.equals(accessibleToTranslate, "true")) {
                                        listener.onClose(1);
                                    } else if (TextUtils.equals("Y", translationAgreement)
                                            || TextUtils.equals(TranslationAgreementDialog.agreeValue, translationAgreement)) {
                                        // 同意翻译
                                        if (listener != null) {
                                            listener.onOpen(translationOn);
                                        }
                                    } else if (TextUtils.equals("N", translationAgreement)
                                            || TextUtils.equals(TranslationAgreementDialog.disagreeValue, translationAgreement)) {
                                        // 不同意翻译
                                        if (listener != null) {
                                            listener.onClose(2);
                                        }
                                    } else {
                                        // 显示对话框
                                        if (listener != null) {
                                            // Any other agreement value, a missing one included,
                                            // ends in a request to show the dialog.
                                            listener.onShowDialog();
                                        }
                                    }
                                }
                            }
                        } else {
                            // 请求失败，走错误回调
                            if (listener != null) {
                                // Every status other than 200 ends here.
                                listener.onError();
                            }
                        }
                    }
                });
    }

}
