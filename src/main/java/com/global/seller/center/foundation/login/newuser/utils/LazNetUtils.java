/*
 * Builds and sends the seller app's login, registration, password and verification calls to
 * gateway APIs, each as a JSON body posted through one shared request path. Public entry points
 * fill a fastjson JSONObject and pass it, with a listener, to requestMtopApi,
 * requestMtopApiWithIds or sendMtopRequest, which all end in sendMtopRequestWithRegion. That
 * method fills in the country and locale from LoginAccountStore when they are not given, adds
 * region and language headers, and posts over HTTPS. Replies go to LoginMtopListenerImpl for
 * sign-ins, to local wrappers that record timings and events, or to the caller's
 * DegradeMtopListener. handleLoginSuccess and fetchUserSessionInfo turn reply data into stored
 * account state and local events.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.LazSnsBindingActivity;
import com.global.seller.center.foundation.login.newuser.bio.android.BiometricDecryptionInfo;
import com.global.seller.center.foundation.login.model.CommonLoginCallback;
import com.global.seller.center.foundation.login.newuser.model.LoginBindInfo;
import com.global.seller.center.foundation.login.model.SendSmsCodeCallback;
import com.global.seller.center.foundation.login.newuser.otp.oneclick.model.OneClickLoginParams;
import com.global.seller.center.foundation.login.newuser.utils.integration.SignupVerifyListenerImpl;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.config.IMtopConfig;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;

import account.validator.DigitsValidator;
import app.locale2.CountryLocale;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.event2.LocalEventBus;
import tracking.AnalyticsTracker;
import prefs.UserPreferences;
import app.mtop.MtopRequestBuilder;
import service.ServiceLocator;

/**
 * Has only static members and no fields, so every piece of state it touches lives in
 * LoginAccountStore, UserPreferences, LoginModule or the listeners that callers pass in.
 */
public class LazNetUtils {

    /**
     * Finishes a password reset by sending the new password with the reset token.
     * LazLoginUtils.putPassword decides how the password is placed in the body. The email is not
     * sent to the server; it only reaches LoginMtopListenerImpl as the account, with source
     * "password".
     */
    public static void completePasswordReset(
            final String email, String password, String token, final CommonLoginCallback callback) {
        JSONObject postData = new JSONObject();
        LazLoginUtils.putPassword(postData, password);
        postData.put("token", token);
        String apiName = "mtop.global.seller.passwordManage.completeResetPassword";
        requestMtopApi(apiName, false, postData, new LoginMtopListenerImpl(
                "password", email, callback));
    }

    /**
     * Passes null risk info. A reply that asks for a verification step then goes to
     * callback.shouldNcAuth instead of counting as a success.
     */
    public static void sendSmsCode(String countryCode, String mobileNumber, String userType,
                                   String deliverType, final SendSmsCodeCallback callback) {
        sendSmsCodeWithRiskInfo(countryCode, mobileNumber, userType, deliverType, null, callback);
    }

    /**
     * Calls version 1.1 of the sendSms API through sendMtopRequest, while sendVerificationCode
     * calls the same API at the default 1.0. startTime is taken before the request, so opt_time
     * measures the full round trip in milliseconds of elapsed realtime.
     */
    public static void sendSmsCodeWithRiskInfo(String countryCode, String mobileNumber, String userType,
                                               String deliverType, final JSONObject riskInfo, final SendSmsCodeCallback callback) {
        final long startTime = SystemClock.elapsedRealtime();
        AnalyticsTracker.sendErrorEvent(
                "Page_loginnew_entry",
                "Page_loginnew_entry_sendSMS");
        JSONObject postData = new JSONObject();
        postData.put("countryCallingCode", countryCode);
        postData.put("phoneNumber", mobileNumber);
        postData.put("type", userType);
        // A null or empty deliverType becomes "SMS". checkRisk is true only for "SMS", so any
        // other delivery type sends false.
        if(TextUtils.isEmpty(deliverType)) {
            deliverType = "SMS";
        }
        postData.put("deliveryType", deliverType);
        postData.put("checkRisk", Boolean.valueOf("SMS".equals(deliverType)));
        // The risk result is sent as a JSON string inside the body, not as a nested object. The
        // other risk-aware calls here do the same.
        if(riskInfo != null) {
            postData.put("riskInfo", riskInfo.toJSONString());
        }
        String apiName = "mtop.global.seller.verificationCode.sendSms";
        // The inner listener gets the reply data as a fastjson JSONObject and has separate success
        // and error callbacks.
        sendMtopRequest(apiName, "1.1", false, postData, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String version, JSONObject data) {
                AppMonitor.Alarm.commitSuccess("Login_Page",
                        "sendSMS");
                long optTime = SystemClock.elapsedRealtime() - startTime;
                Map<String, String> optTimeProperties = new HashMap<String, String>();
                optTimeProperties.put("opt_time", String.valueOf(optTime));
                // An "actionType" key with a non-empty url is handled only on the first try, when
                // riskInfo is null. The caller is sent to shouldNcAuth and success is not
                // reported. On a retry that carries riskInfo, the same reply falls through to
                // success.
                if (data.containsKey("actionType")) {
                    JSONObject actionParameters = data.getJSONObject("actionParameters");
                    String ncSdkUrl = actionParameters.getString("url");
                    if (!TextUtils.isEmpty(ncSdkUrl) && riskInfo == null) {
                        AnalyticsTracker.sendErrorEventWithProperties(
                                "Page_loginnew_entry",
                                "Page_loginnew_entry_sendSMS_auth",
                                optTimeProperties);
                        callback.shouldNcAuth(ncSdkUrl);
                        return;
                    }
                }
                // The code length defaults to 6. A "codeLength" of "4" gives 4, while a value that
                // does not parse, such as "abc", throws inside the try and leaves 6.
                int codeLength = 6;
                if(data.containsKey("codeLength")) {
                    try {
                        codeLength = Integer.parseInt(data.getString("codeLength"));
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AnalyticsTracker.sendErrorEventWithProperties(
                        "Page_loginnew_entry",
                        "Page_loginnew_entry_sendSMS_succ",
                        optTimeProperties);
                callback.onSendSmsSuccess(codeLength);
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                // Records a failure alarm and a failure event with retCode and retMsg, then passes
                // the same code and message to the callback.
                AppMonitor.Alarm.commitFail("Login_Page",
                        "sendSMS",errorCode,errorMsg);
                Map<String, String> properties = new HashMap<String, String>();
                properties.put("retCode", errorCode);
                properties.put("retMsg", errorMsg);
                AnalyticsTracker.sendErrorEventWithProperties(
                        "Page_loginnew_entry",
                        "Page_loginnew_entry_sendSMS_fail",
                        properties);
                callback.onSendSmsFailed(errorCode, errorMsg);
            }
        }));
    }

    /**
     * Updates the onboarding record for the seller tied to accessToken. needAgent is wrapped as
     * needAgentSupport inside a separate JSON string, onboardParamsJson. The email is sent only
     * when it is non-empty. The caller's listener receives the raw reply.
     */
    public static void updateOnboardSeller(boolean needAgent, String accessToken, String email, String
            sellerType, String password, DegradeMtopListener degradeMtopListener) {
        JSONObject postData = new JSONObject();
        postData.put("token", accessToken);
        LazLoginUtils.putPassword(postData, password);
        postData.put("sellerType", sellerType);
        postData.put("platform", "0");
        if (!TextUtils.isEmpty(email)) {
            postData.put("email", email);
        }
        JSONObject onboardParams = new JSONObject();
        onboardParams.put("needAgentSupport", Boolean.valueOf(needAgent));
        postData.put("onboardParamsJson", onboardParams.toJSONString());
        String apiName = "mtop.lazada.merchant.onboard.seller.update";
        requestMtopApi(apiName, false, postData, degradeMtopListener);
    }

    /**
     * Logs in with a phone number and an OTP code. Optional external, token and lzdAppVersion
     * fields are added only when they apply.
     */
    public static void loginWithOtp(String countryCode, String mobileNumber, final String otpCode,
                                    String source, String accessToken, String external, final CommonLoginCallback callback) {
        JSONObject postData = new JSONObject();
        postData.put("countryCallingCode", countryCode);
        postData.put("phoneNumber", mobileNumber);
        postData.put("code", otpCode);
        if (!TextUtils.isEmpty(external)) {
            postData.put("external", external);
        }
        if (!TextUtils.isEmpty(accessToken)) {
            postData.put("token", accessToken);
        }
        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            postData.put("lzdAppVersion", "1.0");
        }
        String apiName;
        // The presence of a token picks the API. Any non-empty accessToken uses oauthBindLogin,
        // and a null or "" token uses loginByOTP.
        if (!TextUtils.isEmpty(accessToken)) {
            apiName = "mtop.global.seller.login.oauthBindLogin";
        } else {
            apiName = "mtop.global.seller.login.loginByOTP";
        }
        // The "otp" default for source matters only to LoginMtopListenerImpl. When the config flag
        // picks SignupVerifyListenerImpl, source and mobileNumber are not used.
        if (TextUtils.isEmpty(source)) {
            source = "otp";
        }
        requestMtopApi(apiName, false, postData, AppConfigManager.getInstance().getAppConfig().isDarazSettingPage() ?
                new SignupVerifyListenerImpl(callback) :
                new LoginMtopListenerImpl(source, mobileNumber, callback));
    }

    /**
     * Shows the loading view, then asks whether the social token is already bound. A status of
     * EXISTED or NOT_EXISTED hides the loading view and opens the binding page, with isRegister
     * true for NOT_EXISTED. Any other status, a missing "data" object or a request error falls
     * back to a direct SNS login through loginWithSnsParams. In that fallback this method does not
     * hide the loading view itself.
     */
    public static void checkSnsBinding(final @NonNull LazLoginBaseActivity activity, final String mobileNumber,
                                       final String snsType, final String accessToken, final String countryCode, final String locale) {
        JSONObject postData = new JSONObject();
        postData.put("snsType", snsType);
        postData.put("accessToken", accessToken);
        postData.put("platform", "0");
        activity.showLazLoading();
        String apiName = "mtop.lazada.merchant.pre.onboard.sns.check";
        requestMtopApi(apiName, false, postData, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String version, @NonNull JSONObject data) {
                JSONObject entryList = data.getJSONObject("data");
                if (entryList != null) {
                    String bindingStatus = entryList.getString("bindingStatus");
                    // Calls the local onResponseError only to enter the fallback. That override
                    // ignores both arguments, so passing apiName and version in their place has no
                    // effect on it.
                    if (!"EXISTED".equals(bindingStatus) && !"NOT_EXISTED".equals(bindingStatus)) {
                        onResponseError(apiName, version);
                    } else {
                        activity.hideLazLoading();
                        LoginBindInfo bindInfo = new LoginBindInfo();
                        bindInfo.isRegister = "NOT_EXISTED".equals(bindingStatus);
                        bindInfo.account = mobileNumber;
                        bindInfo.snsType = snsType;
                        bindInfo.token = accessToken;
                        bindInfo.countryName = countryCode;
                        bindInfo.languageName = locale;
                        // Phone, email, shop name and shop logo come from the check reply. The
                        // account, token, country and locale come from this method's arguments.
                        bindInfo.phone = entryList.getString("phone");
                        bindInfo.email = entryList.getString("email");
                        bindInfo.shopName = entryList.getString("shopName");
                        bindInfo.avatarUrl = entryList.getString("shopLogo");
                        LazSnsBindingActivity.newInstance(activity, bindInfo);
                    }
                } else {
                    onResponseError(apiName, version);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                LazNetUtils.loginWithSnsParams(mobileNumber, accessToken, snsType, countryCode, locale,
                        new LoginFlowCallback(activity, snsType));
            }
        }));
    }

    /**
     * Sends a null body with needEcode true, so sendMtopRequestWithRegion fills in the country and
     * language from the stored defaults. Success and failure both record an alarm and an event,
     * and only success changes any state.
     */
    public static void fetchUserSessionInfo(boolean background, final AccountInfo accountInfo) {
        final long startTime = SystemClock.elapsedRealtime();
        AnalyticsTracker.sendErrorEvent(
                "Page_loginnew_entry",
                "Page_loginnew_entry_getUserInfo");
        String apiName = "mtop.global.merchant.platform.user.session.login.info.query";
        requestMtopApi(apiName, true, null, new DefaultAbsMtopListenerImpl(
                new DefaultAbsMtopListenerImpl.DefaultAbsMtopListener() {
                    @Override
                    public void onResponseError(String errorCode, String errorMsg) {
                        AppMonitor.Alarm.commitFail("Login_Page",
                                "getUserInfo",errorCode,errorMsg);
                        Map<String, String> properties = new HashMap<>();
                        properties.put("retCode", errorCode);
                        properties.put("retMsg", errorMsg);
                        AnalyticsTracker.sendErrorEventWithProperties(
                                "Page_loginnew_entry",
                                "Page_loginnew_entry_getUserInfo_fail",
                                properties);
                    }

                    @Override
                    public void onResponseSuccess(String apiName, String version, JSONObject data) {
                        AppMonitor.Alarm.commitSuccess("Login_Page",
                                "getUserInfo");
                        long optTime = SystemClock.elapsedRealtime() - startTime;
                        Map<String, String> properties = new HashMap<String, String>();
                        properties.put("opt_time", String.valueOf(optTime));
                        AnalyticsTracker.sendErrorEventWithProperties(
                                "Page_loginnew_entry",
                                "Page_loginnew_entry_getUserInfo_succ",
                                properties);
                        // The reply is merged into the account through updateAccountInfo. Avatar
                        // and shop name are then saved from the passed-in accountInfo, under the
                        // code derived from its country name.
                        AccountInfo newAccount = LazLoginUtils.updateAccountInfo(accountInfo, data);

                        String countryCode = CountryLocale.countryCodeFromName(accountInfo.getCountryName());
                        LoginAccountStore.saveLastLoginAvatar(countryCode, accountInfo.getAccount().avatarUrl);
                        LoginAccountStore.saveLastLoginShopName(countryCode, accountInfo.getAccount().shopName);
                        // switchEmail and event 29 use the merged account. A non-empty lazPayTag
                        // is also broadcast as event 35 and saved per country and user id.
                        LoginModule.getInstance().switchEmail(newAccount.getUserId(), newAccount.getAccount());
                        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(29));
                        if (!TextUtils.isEmpty(newAccount.getAccount().lazPayTag)) {
                            LocalMessage message = new LocalMessage(35,
                                    newAccount.getAccount().lazPayTag);
                            LocalEventBus.getInstance().dispatchEvent(message);
                            String userId = newAccount.getUserId();
                            LoginAccountStore.saveLazPayTag(countryCode, userId, newAccount.getAccount().lazPayTag);
                        }
                    }
                }));
    }


    /**
     * Unlike the login calls, password and repeatPassword are put in as plain fields, without
     * putPassword. bizScene is sent blank here, while validatePhoneRegistration calls the same API
     * with "phone_validate".
     */
    public static void validateEmailPassword(boolean needAgent, String phoneCode, String phoneNumber, String email,
                                             String password, String confirmPassword, String externalLogin,
                                             DegradeMtopListener degradeMtopListener) {
        JSONObject postData = new JSONObject();
        postData.put("password", password);
        postData.put("phone", phoneNumber);
        postData.put("repeatPassword", confirmPassword);
        postData.put("phonePrefixCode", phoneCode);
        postData.put("bizScene", "");
        if (!TextUtils.isEmpty(email)) {
            postData.put("email", email);
        }
        JSONObject onboardParams = new JSONObject();
        onboardParams.put("needAgentSupport", Boolean.valueOf(needAgent));
        postData.put("onboardParamsJson", onboardParams.toJSONString());
        String apiName = "mtop.global.seller.register.validateEmailPassword";
        requestMtopApi(apiName, false, postData, degradeMtopListener);
    }

    /**
     * Turns a login reply into an Account and makes it the active session. The stored login name
     * is the email when it is non-empty, otherwise the phone. The country comes from the current
     * CountryLocale and the language is fixed to "English". Order matters: old records are
     * cleared, the account is switched and saved, the login service is told, and then the avatar,
     * email and event updates run before the delayed refresh.
     */
    public static void handleLoginSuccess(JSONObject data) {
        Account account = new Account();
        account.passwordStatus = 1;
        account.userId = data.getString("userId");
        account.userName = data.getString("userName");
        account.phone = data.getString("phone");
        account.refreshToken = data.getString("refreshToken");
        if(TextUtils.isEmpty(account.refreshToken)) {
            account.refreshToken = "test";
        }
        account.sidExpireTime = data.getLong("sessionExpireTime");
        account.sid = data.getString("sid");
        account.email = data.getString("email");
        account.shopId = data.getLongValue("shopId");
        account.realSellerId = data.getString("sellerId");
        account.shopName = data.getString("shopName");
        account.avatarUrl = data.getString("logoName");
        // One reply field, shortCode, fills three Account fields: shorCode, sellerId and showNick.
        // The seller id from the reply goes to realSellerId instead.
        account.shorCode = data.getString("shortCode");
        account.sellerId = data.getString("shortCode");
        account.showNick = data.getString("shortCode");
        // The module field is JSON text that is parsed into a list of strings.
        account.module = JSON.parseArray(data.getString("module"), String.class);
        String countryName = CountryLocale.getCountry();
        String storeLoginName;
        if (!TextUtils.isEmpty(account.email)) {
            storeLoginName = account.email;
        } else {
            storeLoginName = account.phone;
        }

        AccountInfo accountInfo = new AccountInfo(
                account, account.email, countryName, "English");
        accountInfo.setLoginType("password");
        accountInfo.setLoginAccount(storeLoginName);
        accountInfo.setEmail(account.email);
        // The session for this country is cleared before switchAccount and saveLoginState store
        // the new account. clearLoginRecord is given the language name, not the country.
        LoginAccountStore.clearAccountSession(countryName);
        LoginAccountStore.clearLoginRecord("English");
        LazLoginUtils.switchAccount(accountInfo);
        LazLoginUtils.saveLoginState(CountryLocale.countryCodeFromName(countryName), storeLoginName, accountInfo);
        // The login service may not be registered. When it is absent, the success broadcast is
        // skipped and the rest still runs.
        ILoginService service = ServiceLocator.getInstance().getService(ILoginService.class);
        if (service != null) {
            service.dispatchLoginSuccess(accountInfo.getUserId(), accountInfo);
        }
        String countryCode = CountryLocale.countryCodeFromName(countryName);
        LoginAccountStore.saveLastLoginAvatar(countryCode, account.avatarUrl);
        LoginAccountStore.saveLastLoginShopName(countryCode, account.shopName);
        LoginModule.getInstance().updateEmail();
        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(29));

        // refresh the login state after a short delay
        AppContext2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs about 1000 ms later on the app's handler. It only calls refreshLoginState,
                // which relaunches the main app.
                LazNetUtils.refreshLoginState();
            }
        }, 1000L);
    }

    /**
     * Works cache-first. A list cached under "<current country code>_delivery_list" is given to
     * the listener at once, then the network result is given again. The listener can therefore be
     * called twice, the second time with null if the request fails or the reply has no "module"
     * array.
     */
    public static void fetchDeliveryList(final GetDeliveryListListener getDeliveryListListener) {
        final String deliveryListCacheKey = LoginAccountStore.getCurrentCountryCode() + "_delivery_list";
        String deliveryList = UserPreferences.getDefault().getString(deliveryListCacheKey, "");
        // An empty cache ("" is the default when the key is missing) skips the early callback.
        if (!TextUtils.isEmpty(deliveryList)) {
            List<String> deliveries = JSON.parseArray(deliveryList, String.class);
            getDeliveryListListener.success(deliveries);
        }
        String apiName = "mtop.global.seller.chats.app.list";
        requestMtopApi(apiName, false, null, new DefaultDegradeMtopListenerImpl(new DefaultDegradeMtopListenerImpl.DefaultDegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String version, @NonNull JSONObject data) {
                JSONObject json = data;
                // The reply is turned into text and parsed again to reach the "module" array. Each
                // entry is read back as a string.
                JSONArray module = JSON.parseObject(json.toString()).getJSONArray("module");
                if (module != null) {
                    List<String> deliveries = new ArrayList<>();
                    for (int i = 0; i < module.size(); i++) {
                        deliveries.add(module.getString(i));
                    }
                    // The array is cached as JSON text, which the JSON.parseArray call above reads
                    // on the next fetch.
                    UserPreferences.getDefault().putString(deliveryListCacheKey, module.toString());
                    getDeliveryListListener.success(deliveries);
                } else {
                    getDeliveryListListener.success(null);
                }
            }

            @Override
            public void onResponseError(String errorCode, String errorMsg) {
                getDeliveryListListener.success(null);
            }
        }));
    }

    /**
     * One callback serves every outcome. A null list means nothing was fetched, not an empty list.
     */
    public interface GetDeliveryListListener {
        void success(List<String> deliveries);
    }

    public static void refreshLoginState() {
        LazLoginUtils.launchMainApp();
    }

    /**
     * Reads the "riskInfo" extra as JSON text and returns its "bizResult" object. A missing or
     * empty extra, unparsable text or any other exception gives null.
     */
    public static JSONObject getRiskBizResult(Intent intent) {
        try {
            String riskInfo = intent.getStringExtra("riskInfo");
            if(TextUtils.isEmpty(riskInfo)) {
                return null;
            }
            return JSON.parseObject(riskInfo).getJSONObject("bizResult");
        }catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies three fields of bizResult under new keys: csessionid becomes ncSessionId, sig becomes
     * ncSig and token becomes ncToken. A missing bizResult throws inside the try, so the method
     * returns null.
     */
    public static JSONObject getNcVerifyParams(Intent intent) {
        try {
            String riskInfo = intent.getStringExtra("riskInfo");
            if(TextUtils.isEmpty(riskInfo)) {
                return null;
            }
            JSONObject bizResult = JSON.parseObject(riskInfo).getJSONObject("bizResult");
            String csessionId = bizResult.getString("csessionid");
            String ncSig = bizResult.getString("sig");
            String ncToken = bizResult.getString("token");
            JSONObject ncParams = new JSONObject();
            ncParams.put("ncSessionId", csessionId);
            ncParams.put("ncSig", ncSig);
            ncParams.put("ncToken", ncToken);
            return ncParams;
        }catch (Exception e) {
            return null;
        }
    }

    /**
     * Checks a phone number against registration by reusing the validateEmailPassword API with
     * bizScene "phone_validate" and no password fields.
     */
    public static void validatePhoneRegistration(String phoneCode, String phoneNumber, DegradeMtopListener degradeMtopListener) {
        JSONObject postData = new JSONObject();
        postData.put("phone", phoneNumber);
        postData.put("phonePrefixCode", phoneCode);
        postData.put("bizScene", "phone_validate");
        String apiName = "mtop.global.seller.register.validateEmailPassword";
        requestMtopApi(apiName, false, postData, degradeMtopListener);
    }

    /**
     * Registers a seller from a token. Optional shop name, email and referral code are sent only
     * when non-empty. Here platform is "android", while the onboarding and SNS calls send "0". The
     * login listener gets null for both source and account.
     */
    public static void registerByToken(boolean needAgent, String accessToken, String email, String shopName,
                                       String password, String referralCode, final CommonLoginCallback callback) {
        JSONObject postData = new JSONObject();
        postData.put("token", accessToken);
        postData.put("password", password);
        postData.put("platform", "android");
        if (!TextUtils.isEmpty(shopName)) {
            postData.put("shopName", shopName);
        }
        if (!TextUtils.isEmpty(email)) {
            postData.put("email", email);
        }
        if (!TextUtils.isEmpty(referralCode)) {
            postData.put("referral", referralCode);
        }
        JSONObject onboardParams = new JSONObject();
        onboardParams.put("needAgentSupport", Boolean.valueOf(needAgent));
        postData.put("onboardParamsJson", onboardParams.toJSONString());
        String apiName = "mtop.global.seller.register.darazRegisterByToken";
        requestMtopApi(apiName, false, postData, new LoginMtopListenerImpl(null, null, callback));
    }

    /**
     * Lets the caller choose the API version and leaves the country and locale to the stored
     * defaults.
     */
    public static void sendMtopRequest(String apiName, String apiVersion, boolean needEcode,
                                       JSONObject postData, MtopListener listener) {
        sendMtopRequestWithRegion(apiName, apiVersion, needEcode, null, null, postData, listener);
    }

    /**
     * The countryCode argument is treated as a country name. It goes to getMtopDomain as given and
     * through countryCodeFromName for the regionID header and body. Null or empty country and
     * locale are replaced by the stored current values before use.
     */
    public static void sendMtopRequestWithRegion(String apiName, String apiVersion, boolean needEcode,
                                                 String countryCode, String locale, JSONObject postData, MtopListener listener) {
        IMtopConfig helper = AppConfigManager.getInstance().getMtopConfig();
        if(TextUtils.isEmpty(countryCode)) {
            countryCode = LoginAccountStore.getCurrentCountry();
        }
        String regionId = CountryLocale.countryCodeFromName(countryCode);
        if(TextUtils.isEmpty(locale)) {
            locale = LoginAccountStore.getCurrentLocale();
        }
        String lang = CountryLocale.resolveLanguageCode(countryCode, locale);
        // Asks the config for three domains, at indices 0, 1 and 2 for this country. All three go
        // to the builder together.
        String[] domains = new String[]{
                helper.getMtopDomain(0, countryCode),
                helper.getMtopDomain(1, countryCode),
                helper.getMtopDomain(2, countryCode)
        };
        Map<String, String> headers = new HashMap<>();
        headers.put("x-i18n-regionID", regionId);
        headers.put("x-i18n-language", lang);
        // Only a null body is replaced by one holding country and language. A body the caller
        // supplies is sent unchanged, without those two fields.
        if(postData == null) {
            postData = new JSONObject();
            postData.put("country", regionId);
            postData.put("language", lang);
        }
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        request.setData(postData.toJSONString());
        // needEcode sets the request flag and starts from newMtopBuilder. Otherwise
        // buildMtopBuilder is used. The rest of the chain is the same in both branches.
        if (needEcode) {
            request.setNeedEcode(true);
            MtopRequestBuilder
                    .newMtopBuilder(request)
                    .x(ProtocolEnum.HTTPSECURE)
                    .reqMethod(MethodEnum.POST)
                    .D(domains[0], domains[1], domains[2])
                    .r(headers)
                    .Y(1)
                    .c(listener)
                    .f();
        } else {
            MtopRequestBuilder
                    .buildMtopBuilder(request)
                    .x(ProtocolEnum.HTTPSECURE)
                    .reqMethod(MethodEnum.POST)
                    .D(domains[0], domains[1], domains[2])
                    .r(headers)
                    .Y(1)
                    .c(listener)
                    .f();
        }
    }

    /**
     * The usual entry point: API version 1.0 with the stored country and locale.
     */
    public static void requestMtopApi(String apiName, boolean needEcode, JSONObject postData,
                                      MtopListener listener) {
        requestMtopApiWithIds(apiName, needEcode, null, null, postData, listener);
    }

    /**
     * Fixes the version at "1.0" and passes languageId through as the locale. Null ids fall back
     * to the stored values downstream.
     */
    public static void requestMtopApiWithIds(String apiName, boolean needEcode, String countryCode,
                                             String languageId, JSONObject postData, MtopListener listener) {
        String version = "1.0";
        sendMtopRequestWithRegion(apiName, version, needEcode, countryCode, languageId, postData, listener);
    }

    /**
     * Logs in with a password and no risk info. A first attempt that the server flags for a risk
     * check can be repeated through loginWithPasswordAndRisk.
     */
    public static void loginWithPassword(String countryCode, String phone, String password,
                                         CommonLoginCallback callback, boolean rememberLogin) {
        loginWithPasswordAndRisk(countryCode, phone, password, null, callback, rememberLogin);
    }

    public static void loginWithPasswordAndRisk(String countryCode, String phone, String password, final JSONObject riskInfo,
                                                final CommonLoginCallback callback, boolean rememberLogin) {
        JSONObject postData = new JSONObject();
        // DigitsValidator decides how the identifier is read. An all-digit value such as "0812345"
        // is sent as a phone number with countryCode, and anything else, such as an email, is sent
        // as email. rememberLogin only reaches the listener.
        if(new DigitsValidator(phone).isValid()) {
            postData.put("countryCallingCode", countryCode);
            postData.put("phoneNumber", phone);
        }else {
            postData.put("email", phone);
        }
        LazLoginUtils.putPassword(postData, password);
        if(riskInfo != null) {
            postData.put("riskInfo", riskInfo.toJSONString());
        }
        String apiName = "mtop.global.seller.login.loginByPassword";
        requestMtopApi(apiName, false, postData, new LoginMtopListenerImpl(
                "password", phone, callback, rememberLogin));
    }

    /**
     * Applies the same all-digits rule as the password login, so the email argument may actually
     * carry a phone number. The country calling code is sent only in that case.
     */
    public static void applyPasswordReset(String email, final String countryCode, final JSONObject riskInfo,
                                          final DegradeMtopListener degradeMtopListener) {
        JSONObject postData = new JSONObject();
        if(new DigitsValidator(email).isValid()) {
            postData.put("phoneNumber", email);
            postData.put("countryCallingCode", countryCode);
        }else {
            postData.put("email", email);
        }
        if(riskInfo != null) {
            postData.put("riskInfo", riskInfo.toJSONString());
        }
        String apiName = "mtop.global.seller.passwordManage.applyResetPassword";
        requestMtopApi(apiName, false, postData, degradeMtopListener);
    }

    /**
     * The region comes from the decrypted biometric info's country and the stored language name.
     * The request and LoginMtopListenerImpl both use that pair instead of the current country.
     * biometryType is always "fingerprint".
     */
    public static void loginByBiometric(String source, final String account,
                                        String bioToken,  BiometricDecryptionInfo biometricDecryptionInfo, final CommonLoginCallback callback) {
        JSONObject postData = new JSONObject();
        postData.put("bioUniqueToken", bioToken);
        postData.put("type", "VERIFY_BIO_IDENTITY");
        postData.put("biometryType", "fingerprint");
        String apiName = "mtop.global.seller.loginByBiometric";
        String version = "1.0";
        String languageName = CountryLocale.getStoredLanguageName();
        String countryCode = biometricDecryptionInfo.countryName;
        sendMtopRequestWithRegion(apiName, version, false, countryCode, languageName,
                postData, new LoginMtopListenerImpl(source, account, countryCode, languageName, callback));
    }

    /**
     * Each password goes to putEncryptedField with two key names. The old password uses
     * oldPlainPassword for both, and the new one uses newPlainPassword and encryptPassword. How
     * those keys are filled is decided there.
     */
    public static void changePassword(String oldPassword, String password, DegradeMtopListener listener) {
        JSONObject postData = new JSONObject();
        LazLoginUtils.putEncryptedField(postData, "oldPlainPassword",
                "oldPlainPassword", oldPassword);
        LazLoginUtils.putEncryptedField(postData, "newPlainPassword",
                "encryptPassword", password);
        String apiName = "mtop.global.seller.passwordManage.changePassword";
        requestMtopApi(apiName, false, postData, listener);
    }

    /**
     * isSms picks the SMS or email API. Both get the same type and token body, at version 1.0.
     */
    public static void sendVerificationCode(boolean isSms, String type, String accessToken, DegradeMtopListener listener) {
        JSONObject postData = new JSONObject();
        postData.put("type", type);
        postData.put("token", accessToken);
        String apiName;
        if(isSms) {
            apiName = "mtop.global.seller.verificationCode.sendSms";
        }else {
            apiName = "mtop.global.seller.verificationCode.sendEmail";
        }
        requestMtopApi(apiName, false, postData, listener);
    }

    /**
     * Checks a code against the token's identity. isSms picks the OTP-code API or the email-code
     * API, and the body is the same either way.
     */
    public static void verifyIdentificationCode(boolean isSms, String code, String type,
                                                String accessToken, DegradeMtopListener listener) {
        JSONObject postData = new JSONObject();
        postData.put("code", code);
        postData.put("type", type);
        postData.put("token", accessToken);
        String apiName;
        if(isSms) {
            apiName = "mtop.global.seller.identification.verifyIdentificationOTPCode";
        }else {
            apiName = "mtop.global.seller.identification.verifyIdentificationEmailCode";
        }
        requestMtopApi(apiName, false, postData, listener);
    }

    /**
     * Asks for the identification options available for the token. The reply goes straight to the
     * caller's listener.
     */
    public static void getIdentificationList(String tokenType, String accessToken, DegradeMtopListener listener) {
        JSONObject postData = new JSONObject();
        postData.put("tokenType", tokenType);
        postData.put("token", accessToken);
        String apiName = "mtop.global.seller.identification.getIdentificationList";
        requestMtopApi(apiName, false, postData, listener);
    }

    /**
     * Sends queryParams as the whole body at version 1.0. A null queryParams is replaced by a
     * country and language body.
     */
    public static void getIdentificationUrl(JSONObject queryParams, DegradeMtopListener listener) {
        String apiName = "mtop.lazada.member.user.clickLoginGetIdentificationUrl";
        sendMtopRequestWithRegion(apiName, "1.0",false, null, null, queryParams,listener);
    }

    /**
     * Uses the stored country and language by passing nulls down.
     */
    public static void loginWithSns(String mobileNumber, String token, String snsType, CommonLoginCallback callback) {
        loginWithSnsParams(mobileNumber, token, snsType, null, null, callback);
    }

    /**
     * countryName and languageName set both the request region and the listener's region. The
     * mobile number is only the recorded account and is not sent.
     */
    public static void loginWithSnsParams(String mobileNumber, String token, String snsType, String
            countryName, String languageName, CommonLoginCallback callback) {
        JSONObject postData = new JSONObject();
        postData.put("snsType", snsType);
        postData.put("token", token);
        postData.put("platform", "0");
        String apiName = "mtop.global.seller.login.loginBySNS";
        requestMtopApiWithIds(apiName, false, countryName, languageName,  postData,
                new LoginMtopListenerImpl(snsType, mobileNumber, countryName, languageName,  callback));
    }

    /** Sign-in with a social account's token (google, facebook); the account id is recorded as the account. */
    public static void socialLogin(String token, String accountId, String snsType, CommonLoginCallback callback) {
        loginWithSns(accountId, token, snsType, callback);
    }

    /** The social sign-in sent again with the risk check's result (its token type and token). */
    public static void socialLoginWithRiskToken(String snsType, String token, String riskTokenType, String riskToken,
                                                CommonLoginCallback callback) {
        // The risk result is wrapped as tokenType and token in a JSON string. It uses the stored
        // region, and the listener records no account.
        JSONObject postData = new JSONObject();
        postData.put("snsType", snsType);
        postData.put("token", token);
        postData.put("platform", "0");
        JSONObject riskInfo = new JSONObject();
        riskInfo.put("tokenType", riskTokenType);
        riskInfo.put("token", riskToken);
        postData.put("riskInfo", riskInfo.toJSONString());
        String apiName = "mtop.global.seller.login.loginBySNS";
        requestMtopApi(apiName, false, postData, new LoginMtopListenerImpl(snsType, null, callback));
    }

    /** Sign-in with another app's account token, in the given country and language; the page hears the result. */
    public static void loginWithToken(LazLoginBaseActivity activity, String account, String tokenType, String token,
                                      String countryName, String languageName) {
        // tokenType is also the listener's source and the LoginFlowCallback type. The given
        // country and language set the request region.
        JSONObject postData = new JSONObject();
        postData.put("tokenType", tokenType);
        postData.put("token", token);
        String apiName = "mtop.global.seller.login.loginByToken";
        requestMtopApiWithIds(apiName, false, countryName, languageName, postData, new LoginMtopListenerImpl(
                tokenType, account, countryName, languageName, new LoginFlowCallback(activity, tokenType)));
    }

    /**
     * Calls the same API as loginWithToken but with the stored region and a caller-supplied source
     * and callback.
     */
    public static void loginByToken(String source, String account, String tokenType, String token,
                                    CommonLoginCallback callback) {
        JSONObject postData = new JSONObject();
        postData.put("tokenType", tokenType);
        postData.put("token", token);
        String apiName = "mtop.global.seller.login.loginByToken";
        requestMtopApi(apiName, false, postData, new LoginMtopListenerImpl(source, account, callback));
    }

    /**
     * Sends the one-click authorize URL as "params" along with the phone and channel.
     * lzdAppVersion is fixed at "1.6" and pageSource is always "history_page". State is added only
     * when it is non-empty. The listener records the login with source "otp".
     */
    public static void oneClickLogin(OneClickLoginParams oneClickLoginParams,
                                     final CommonLoginCallback callback) {
        JSONObject postData = new JSONObject();
        postData.put("phonePrefixCode", oneClickLoginParams.getMobilePrefix());
        postData.put("phone", oneClickLoginParams.getMobileNumber());
        postData.put("params", oneClickLoginParams.getAuthorizeUrl());
        postData.put("sourceFrom", oneClickLoginParams.getSourceFrom());
        postData.put("platform", "android");
        postData.put("lzdAppVersion", "1.6");
        String state = oneClickLoginParams.getState();
        if(!TextUtils.isEmpty(state)) {
            postData.put("state", state);
        }
        postData.put("pageSource", "history_page");
        postData.put("supplier", oneClickLoginParams.getChannel());
        String apiName = "mtop.global.seller.login.clickLogin";
        requestMtopApi(apiName, false, postData, new LoginMtopListenerImpl(
                "otp", oneClickLoginParams.getMobileNumber(), callback));
    }

    /**
     * Results reach the callback through AppContext2.post instead of on the network callback
     * thread. This listener takes org.json data, so the success path turns it into text and parses
     * it again with fastjson.
     */
    public static void checkPhoneRegistered(String mobilePrefix, String mobileNumber, LazLoginMtopCallback<Boolean> callback) {
        JSONObject postData = new JSONObject();
        postData.put("phone", mobileNumber);
        postData.put("nationCode", mobilePrefix);
        postData.put("platform", "0");
        String apiName = "mtop.lazada.merchant.pre.onboard.phone.check";
        DegradeMtopListener degradeListener = new DegradeMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, org.json.JSONObject data) {
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onResponseSuccess(String apiName, String version, org.json.JSONObject data) {
                JSONObject entityMap = JSON.parseObject(data.toString()).getJSONObject("data");
                if (entityMap != null && callback != null) {
                    // Only "EXISTED" maps to true. NOT_EXISTED, any other status or a missing
                    // status gives false.
                    String bindingStatus = entityMap.getString("bindingStatus");
                    AppContext2.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(apiName, version, "EXISTED".equals(bindingStatus));
                        }
                    });
                }
            }
        };
        requestMtopApi(apiName, false, postData, degradeListener);
    }
}
