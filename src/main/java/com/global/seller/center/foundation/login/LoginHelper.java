/*
 * Holds static helpers for the login and registration screens. In debug builds they add an
 * environment switch and a version label. They build registration form rows from a list of
 * RegisterLayoutEntity and enable the next button once every row is valid. They also run a
 * server-side field check, turn a Facebook token into a third-party registration route, keep
 * first-login flags in shared preferences, open register and login pages, and restart the process.
 * The only shared mutable state is lastClickTime, which throttles openLoginHome across all
 * callers.
 */
package com.global.seller.center.foundation.login;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;
import com.global.seller.center.foundation.login.view.ContentCheckBox;
import com.global.seller.center.foundation.login.view.InputItem;
import com.global.seller.center.foundation.login.view.PhoneNumberInputItem;
import com.global.seller.center.foundation.login.view.SellerTypeSelectView;
import com.global.seller.center.foundation.login.view.VerificationCodeView;
import com.global.seller.center.foundation.router.service.account.IAccountService;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import service.ServiceLocator;
import shared.router.core.state.AppStateCleaner;
import shared.seller.app.core.kit.base.intent.IntentFactory;
import shared.seller.app.core.kit.base.util.PendingIntentHelper;
import config.NavConfig;
import com.zalnotra.android.utils.SharedPrefUtil;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import shared.seller.app.core.kit.common.process.AppRestartUtil;
import app.locale2.CountryLocale;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginHelper {
    /**
     * Both keys live in one preferences file; isFirstLoginFor also uses each email itself as a key
     * in this file.
     */
    private final static String SHARE_NAME = "loginshare";
    private final static String FIRST_LOGIN_KEY = "first_login";

    /**
     * Only debug builds show the entry. Picking an environment calls restartCurrentApp, which
     * clears app state and kills the process.
     */
    public static void showDebugEntry(final TextView tvDebugEntry) {
        if (AppContextHolder.isDebug()) {
            tvDebugEntry.setVisibility(View.VISIBLE);
            tvDebugEntry.setOnClickListener(view -> {
                EnvConfig.showSwitchEnvDialog(tvDebugEntry.getContext(), i -> restartCurrentApp());
            });
        }
    }

    /**
     * Produces text such as "V" + versionName + "-Debug-" + envName, and only in debug builds.
     */
    public static void showVersionInfo(TextView tvVersionInfo) {
        if (AppContextHolder.isDebug()) {
            StringBuilder builder = new StringBuilder();
            builder.append("V").append(EnvConfig.getInstance().getVersionName()).append("-Debug-")
                .append(EnvConfig.getEnvName());
            tvVersionInfo.setText(builder);
            tvVersionInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every child of registerLayout must implement IInputItem, or the cast throws. The loop stops
     * at the first invalid row, and an empty layout leaves the button enabled.
     */
    public static void updateNextButtonState(LinearLayout registerLayout, TextView nextButton) {
        boolean nextBtnEnable = true;
        IInputItem inputItem;
        for (int i = 0, childCount = registerLayout.getChildCount(); i < childCount; i++) {
            inputItem = (IInputItem) registerLayout.getChildAt(i);
            if (!inputItem.isValid()) {
                nextBtnEnable = false;
                break;
            }
        }
        if (nextBtnEnable) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * Sends the field name and value to the fieldCheck API. Phone and nationCode are added only
     * when non-empty, basedCountry is the upper-cased country code, and lazMall is always "0".
     */
    public static void checkFieldAvailability(String name, String value, String phone, String nationCode, InputCheckListener inputCheckListener) {
        Map<String, String> params = new HashMap<>();
        params.put("field", name);
        params.put("value", value);
        if (!TextUtils.isEmpty(phone)) {
            params.put("phone", phone);
        }
        if (!TextUtils.isEmpty(nationCode)) {
            params.put("nationCode", nationCode);
        }
        params.put("basedCountry", CountryLocale.getCountryCode().toUpperCase());
        params.put("lazMall", "0");
        NetUtil.postMtop("mtop.global.merchant.onboard.registration.app.fieldCheck", params, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String retCode, JSONObject dataObj) {
                // onFailed is called only when the "data" array has entries, using the first
                // entry's "error". An empty or missing array means the value passed, and no
                // callback runs.
                JSONArray array = dataObj.optJSONArray("data");
                if (array != null && array.length() > 0) {
                    JSONObject errorObj = array.optJSONObject(0);
                    String error = errorObj.optString("error");
                    AppContextHolder.runOnUiThread(() -> inputCheckListener.onFailed(error));
                }
            }

            @Override
            public void onResponseError(String apiName, String retCode, JSONObject dataObj) {
                // Any request error reaches the listener on the UI thread as the literal message
                // "error".
                AppContextHolder.runOnUiThread(() -> inputCheckListener.onFailed("error"));
            }
        });
    }

    /**
     * Static, so one time window is shared by every caller of throttleClick.
     */
    private static long lastClickTime = 0;

    /**
     * Accepts a call only when at least 1000 ms have passed since the last accepted call. Rejected
     * calls leave the timestamp unchanged. Example: calls at 0, 600 and 1200 ms accept the first,
     * reject the second, and accept the third, because 1200 - 0 >= 1000.
     */
    private static boolean throttleClick() {
        long currentTime = System.currentTimeMillis();
        long lastClickInterval = 1000;
        if (currentTime - lastClickTime < lastClickInterval) {
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
    }


    /**
     * A null or empty list does nothing. Entries with an empty name, or a name not listed below,
     * are skipped. Rows are appended to placeHolder in list order, and every row shares the same
     * onChangeListener.
     */
    public static void buildRegisterFields(Context context, final List<RegisterLayoutEntity> views, final LinearLayout placeHolder, OnChangeListener onChangeListener) {
        if (views == null || views.size() <= 0) {
            return;
        }
        for (RegisterLayoutEntity view : views) {
            if (TextUtils.isEmpty(view.name)) {
                continue;
            }
            if ("email".equals(view.name) || "promoCode".equals(view.name)
                || "promoCodeLink".equals(view.name) || "shopName".equals(view.name)) {
                InputItem inputItem = new InputItem(context, view);
                inputItem.setEditTextHint(view.content);
                inputItem.setOnChangeListener(onChangeListener);
                placeHolder.addView(inputItem);
            } else if ("password".equals(view.name) || "confirmPassword".equals(view.name)) {
                InputItem inputItem = new InputItem(context, view);
                inputItem.setIsPassword(true);
                inputItem.setEditTextHint(view.content);
                inputItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputItem.setOnChangeListener(onChangeListener);
                placeHolder.addView(inputItem);
            } else if ("agreement".equals(view.name)) {
                ContentCheckBox contentCheckBox = new ContentCheckBox(context, view);
                contentCheckBox.setContent(view.content);
                contentCheckBox.setOnChangeListener(onChangeListener);
                placeHolder.addView(contentCheckBox);
            } else if ("verificationCode".equals(view.name)) {
                VerificationCodeView verificationCodeView = new VerificationCodeView(context, view);
                verificationCodeView.setEditTextHint(view.content);
                verificationCodeView.setOnChangeListener(onChangeListener);
                placeHolder.addView(verificationCodeView);
            } else if ("phone".equals(view.name)) {
                PhoneNumberInputItem phoneNumberInputItem = new PhoneNumberInputItem(context, view);
                phoneNumberInputItem.setEditTextHint(view.content);
                phoneNumberInputItem.setInputType(InputType.TYPE_CLASS_PHONE);
                phoneNumberInputItem.setOnChangeListener(onChangeListener);
                placeHolder.addView(phoneNumberInputItem);
            } else if ("sellerType".equals(view.name)) {
                SellerTypeSelectView sellerTypeSelectView = new SellerTypeSelectView(context, view);
                sellerTypeSelectView.setOnChangeListener(onChangeListener);
                placeHolder.addView(sellerTypeSelectView);
            }
        }
    }

    /**
     * Asks the Graph API for id, name and email of the token's user, asynchronously. When a
     * profile object comes back, it opens the third_party_account_register route with name, email,
     * country, and the token's user id and token string. A null object opens nothing.
     */
    public static void openThirdPartyRegister(AccessToken accessToken, Context context, String country) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        GraphRequest request = GraphRequest.newMeRequest(
            accessToken,
            new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject object, GraphResponse response) {
                    if (object != null) {
                        // optString yields an empty string when the field is missing, such as when
                        // email permission was not granted, so the route can get empty values.
                        String name = object.optString("name");
                        String email = object.optString("email");
                        Dragon.navigation(context,
                                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("third_party_account_register"))
                            .thenExtra()
                            .putString("name", name)
                            .putString("email", email)
                            .putString("countryCode", country)
                            .putString("userId", accessToken.getUserId())
                            .putString("token", accessToken.getToken())
                            .start();
                    }
                }
            });
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * True if the global flag is set or a flag stored under this email is set; both default to
     * false. markFirstLogin sets only the global key, so after it runs this returns true for every
     * email.
     */
    public static boolean isFirstLoginFor(final String email) {
        SharedPrefUtil prefs = new SharedPrefUtil(AppContextHolder.getContext(), SHARE_NAME);
        return prefs.getBoolean(FIRST_LOGIN_KEY, false)
            || prefs.getBoolean(email, false);
    }

    public static void markFirstLogin() {
        new SharedPrefUtil(AppContextHolder.getContext(), SHARE_NAME).putBoolean(FIRST_LOGIN_KEY, true);
    }

    /**
     * Falls back to the account_register route when no IAccountService is registered.
     */
    public static void openAccountRegister(Context context) {
        IAccountService service = ServiceLocator.getInstance().getService(IAccountService.class);
        if (service == null) {
            Dragon.navigation(context,
                    NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("account_register"))
                .start();
        } else {
            service.registerNewAccount();
        }
    }

    /**
     * Does nothing when no IPluginService is registered; otherwise it opens the registration start
     * page on the configured domain.
     */
    public static void openQapRegistration(Context context) {
        IPluginService iPluginService = ServiceLocator.getInstance().getService(IPluginService.class);
        if (iPluginService != null) {
            iPluginService.openQapPageNoUser(context,
                "100011",
                EnvConfig.getInstance().getLazadaDomain() + "/m/seller/page/registration_start?navbar=%7B%22visible%22%3A%20false%7D");
        }
    }

    /**
     * Schedules the splash intent 100 ms later through AlarmManager before killing the process,
     * because nothing after killProcess runs. The random request code below 65534 and
     * FLAG_CANCEL_CURRENT replace any earlier pending restart intent.
     */
    public static void restartApp(Context context) {
        Intent activitySession = IntentFactory.createIntent(context, "splash", null);
        Random random = new Random();
        PendingIntent restartIntent = PendingIntentHelper.create(context, random.nextInt(65534), activitySession, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);
        AppRestartUtil.stopProcess(context, "plugin");
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Repeated taps within one second are dropped. CLEAR_TOP with NEW_TASK reuses an existing
     * login home and removes the activities above it.
     */
    public static void openLoginHome(Context context) {
        if (!throttleClick()) {
            return;
        }
        Dragon.navigation(context,
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/ssu_login_home"))
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .start();
    }

    /**
     * Clears app state before restarting.
     */
    public static void restartCurrentApp() {
        AppStateCleaner.clear();
        restartApp(AppContextHolder.getContext());
    }

}
