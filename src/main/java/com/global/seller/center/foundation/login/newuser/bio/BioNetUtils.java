/*
 * Wraps the mtop calls behind biometric login: fetching a verification URL, querying permission to
 * turn biometrics on, registering a fingerprint, and deleting a registration. Each method builds a
 * fastjson parameter object and sends it through LazNetUtils. In the success callback it reparses
 * the org.json response as fastjson and reads its "module" entry. Each outcome is reported through
 * a small callback interface, and error responses are passed through with their retCode and
 * retMsg.
 */
package com.global.seller.center.foundation.login.newuser.bio;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

public class BioNetUtils {

    /**
     * Only delegates to appendTokenParams, so the two methods behave identically.
     */
    public static String buildTokenUrl(String originUrl, String token, String tokenType) {
        return appendTokenParams(originUrl, token, tokenType);
    }

    /**
     * An empty originUrl returns null. The token goes first, so by the time tokenType is checked
     * the URL already has a "?" and gets "&". For example, "/verify", "t", "x" becomes
     * "/verify?token=t&tokenType=x", and "/verify?a=1", "t", "" becomes "/verify?a=1&token=t".
     * Values are appended as given.
     */
    public static String appendTokenParams(String originUrl, String token, String tokenType) {
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }

        String url = originUrl;
        if (!TextUtils.isEmpty(token)) {
            if (url.contains("?")) {
                url = url + "&token=" + token;
            } else {
                url = url + "?token=" + token;
            }
        }

        if (!TextUtils.isEmpty(tokenType)) {
            if (url.contains("?")) {
                url = url + "&tokenType=" + tokenType;
            } else {
                url = url + "?tokenType=" + tokenType;
            }
        }

        return url;
    }

    /**
     * verifyType is sent as tokenType. This call uses sendMtopRequest with an explicit API
     * version, unlike the other requests here.
     */
    public static void fetchVerifyUrl(String verifyType, GetVerifyUrlCallback callback) {
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("tokenType", verifyType);

        LazNetUtils.sendMtopRequest(
                "mtop.global.seller.identification.verificationToken",
                "1.1",
                true,
                mtopParams,
                new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                        callback.failed(retCode, retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject module) {
                        // The module argument is the whole response data, so the payload sits
                        // under its own "module" key.
                        JSONObject moduleJson = JSON.parseObject(module.toString());
                        JSONObject jsonObject = moduleJson.getJSONObject("module");
                        // With no inner module, failed is called.
                        if (jsonObject != null) {
                            String token = jsonObject.getString("token");
                            String type = jsonObject.getString("type");
                            String verifyUrl = jsonObject.getString("verifyUrl");
                            // The token and type come from the server response. If verifyUrl is
                            // empty, buildTokenUrl returns null and onVerifyUrl receives null.
                            verifyUrl = BioNetUtils.buildTokenUrl(verifyUrl, token, type);
                            callback.onVerifyUrl(verifyUrl);
                        } else {
                            callback.failed("module_null", module.toString());
                        }
                    }
                }
        );

    }


    /**
     * biometryType is fixed to "fingerprint".
     */
    public static void registerBiometric(String bioUniqueToken, OnBiometricRegisterCallback callback) {
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("bioUniqueToken", bioUniqueToken);
        mtopParams.put("biometryType", "fingerprint");
        LazNetUtils.requestMtopApi(
                "mtop.global.seller.registerBiometric",
                true,
                mtopParams,
                new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                        callback.onBiometricLoginRegister(false, retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject module) {
                        JSONObject moduleJson = JSON.parseObject(module.toString());
                        String result = moduleJson.getString("module");
                        // Only the strings "true" or "1" count as success. A missing module or any
                        // other value reports false with an empty message.
                        boolean isSuccess = "true".equals(result) || "1".equals(result);
                        callback.onBiometricLoginRegister(isSuccess, "");
                    }
                }
        );

    }


    public interface OnBiometricRegisterCallback {
        void onBiometricLoginRegister(boolean isSuccess, String msg);
    }


    public interface GetVerifyUrlCallback {
        void onVerifyUrl(String verifyUrl);
        void failed(String code, String msg);
    }


    /**
     * The token is optional and is sent only when non-empty. The request type is fixed to
     * OPEN_BIO_IDENTITY.
     */
    public static void queryBiometricPermission(String token, OnBiometricOpenInitCallback callback) {
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("type", "OPEN_BIO_IDENTITY");
        if (!TextUtils.isEmpty(token)) {
            mtopParams.put("token", token);
        }

        LazNetUtils.requestMtopApi(
                "mtop.global.seller.queryBioPermission",
                true,
                mtopParams,
                new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                        callback.onInitFail(retCode, retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject module) {
                        JSONObject moduleJson = JSON.parseObject(module.toString());
                        JSONObject jsonObject = moduleJson.getJSONObject("module");
                        if (jsonObject != null) {
                            String result = jsonObject.getString("result");
                            // The same "true" or "1" rule as registration, read here from the
                            // module's "result" field.
                            boolean isSuccess = "true".equals(result) || "1".equals(result);
                            if (isSuccess) {
                                String bioUniqueToken = jsonObject.getString("bioUniqueToken");
                                // A successful result with an empty bioUniqueToken calls
                                // onInitFail.
                                if (!TextUtils.isEmpty(bioUniqueToken)) {
                                    callback.onInitSuccess(bioUniqueToken);
                                } else {
                                    callback.onInitFail("token_empty", jsonObject.toJSONString());
                                }
                                // Ends the success branch, so exactly one callback fires per
                                // response.
                                return;
                            } else {
                                // Passes the module JSON as the message so the caller can inspect
                                // what the server returned.
                                callback.onInitFail("result_false", jsonObject.toJSONString());
                            }
                        } else {
                            callback.onInitFail("module_null", module.toString());
                        }
                    }
                }
        );
    }


    public interface OnBiometricOpenInitCallback {
        void onInitSuccess(String bioUniqueToken);
        void onInitFail(String code, String msg);
    }


    /**
     * auth is sent as "token" only when non-empty. bioUniqueToken is always put, and the type is
     * fixed to CLOSE_BIO_IDENTITY.
     */
    public static void deleteBiometric(String auth, String bioUniqueToken, OnTurnOffBiometricCallback callback) {
        JSONObject mtopParams = new JSONObject();
        mtopParams.put("bioUniqueToken", bioUniqueToken);
        if(!TextUtils.isEmpty(auth))
            mtopParams.put("token", auth);
        mtopParams.put("type", "CLOSE_BIO_IDENTITY");

        LazNetUtils.requestMtopApi(
                "mtop.global.seller.deleteBiometric",
                true,
                mtopParams,
                new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, org.json.JSONObject data) {
                        // Always reports failure. isAuthInvalid is true only for the two listed
                        // retCodes: "LZD_MEMBER_USER_1018" gives (false, true, retMsg), and any
                        // other code gives (false, false, retMsg).
                        callback.onTurnOffSuccess(false, "LZD_MEMBER_USER_1021".equals(retCode) || "LZD_MEMBER_USER_1018".equals(retCode), retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, org.json.JSONObject module) {
                        JSONObject moduleJson = JSON.parseObject(module.toString());
                        String result = moduleJson.getString("module");
                        boolean isSuccess = "true".equals(result) || "1".equals(result);
                        // On a success response, isAuthInvalid is always false and the message is
                        // empty.
                        callback.onTurnOffSuccess(isSuccess, false, "");
                    }
                }
        );
    }

    /**
     * Despite its name, onTurnOffSuccess is also called for failures, with isSuccess false.
     */
    public interface OnTurnOffBiometricCallback {
        void onTurnOffSuccess(boolean isSuccess, boolean isAuthInvalid, String msg);
    }
}
