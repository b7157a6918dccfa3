/*
 * Drives Google and Facebook sign-in for a login activity and hands the resulting credentials back
 * to that activity. Each click handler first checks a stored agreement flag, shows an agreement
 * dialog when it is missing, and only then starts the provider flow, after a network check and
 * after recording a start time. The Google flow launches a sign-in intent with request code 12399.
 * The activity routes its results into deliverAuthResult, which decodes Google results here and
 * forwards every other request code to the Facebook CallbackManager. That manager then calls
 * onSuccess, onCancel or onError. The activity is cast to OnGoogleTokenReceivedListener and
 * OnFacebookTokenReceivedListener, so it must implement both or delivery throws
 * ClassCastException.
 */
package app.login3;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.auth.AuthResultHandler;
import com.global.seller.center.foundation.login.newuser.auth.facebook.OnFacebookInitialisedListener;
import com.global.seller.center.foundation.login.newuser.auth.facebook.OnFacebookTokenReceivedListener;
import com.global.seller.center.foundation.login.newuser.auth.google.OnGoogleTokenReceivedListener;
import com.global.seller.center.foundation.login.newuser.widget.dialog.ThirdPartyLoginAgreementDialog;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import prefs.UserPreferences;
import app.toast.ToastUtils2;
import app.util.CookieUtils;
import tracking.AnalyticsTracker;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 社交登录处理器类
 * 负责处理 Google 和 Facebook 的第三方登录逻辑
 */
public class SocialLoginHandler implements AuthResultHandler, FacebookCallback<LoginResult> {

    public LazLoginBaseActivity activity;
    public String googleClientId;
    public GoogleApiClient googleApiClient;
    /**
     * Stays null until loginWithFacebook creates it; while it is null, deliverAuthResult forwards
     * nothing to Facebook, and startFacebookLogin only starts the SDK flow in that state.
     */
    public CallbackManager callbackManager;
    /**
     * Static, so it is shared by all handlers; it is incremented before each client is built,
     * giving each auto-managed client a new id, e.g. the first build uses 2 and the next uses 3.
     */
    public static int clientSeq = 1;

    // 性能监控：Google 登录请求时间戳
    public long googleStartTime;
    // 性能监控：Facebook 登录请求时间戳
    public long facebookStartTime;

    /**
     * 构造函数
     * @param activity LazLoginBaseActivity 实例
     */
    public SocialLoginHandler(LazLoginBaseActivity activity) {
        this.activity = activity;
        // Passed to requestServerAuthCode in buildGoogleApiClient, so the server auth code later
        // read in handleGoogleSignInResult is issued for this client id.
        this.googleClientId = activity.getResources().getString(R.string.google_plus_client_id);
    }

    /**
     * 构建 Google API Client
     */
    public final GoogleApiClient buildGoogleApiClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestServerAuthCode(googleClientId, false)
                .build();

        clientSeq = clientSeq + 1;
        // enableAutoManage ties the client's connection to the activity's lifecycle under the id
        // clientSeq, which is why the id is bumped first.
        return new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, clientSeq, null)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

    }

    /**
     * 处理来自 Activity 的认证结果回调
     */
    @Override
    public void deliverAuthResult(int requestCode, int resultCode, Intent data) {
        // 12399 is the same request code startGoogleSignIn passes to startActivityForResult; any
        // other code is treated as a possible Facebook result.
        if (requestCode == 12399) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleSignInResult(resultCode, result);
        } else if (null != callbackManager) {
            // 将结果转发给 Facebook
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化 Facebook SDK
     * @param onFacebookInitialisedListener 初始化完成后的回调监听
     */
    public void initFacebookSdk(@androidx.annotation.NonNull OnFacebookInitialisedListener onFacebookInitialisedListener) {
        // Initializes the SDK only once per process; either way the listener runs, after
        // initialization completes or at once.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(getFacebookAppId());
            FacebookSdk.sdkInitialize(AppContext2.getContext(), new FacebookSdk.InitializeCallback() {
                @Override
                public void onInitialized() {
                    onFacebookInitialisedListener.executeOnFBInit();
                }
            });
        } else {
            onFacebookInitialisedListener.executeOnFBInit();
        }
    }

    /**
     * 获取 Facebook App ID
     */
    public final String getFacebookAppId() {
        return AppContext2.getContext().getString(R.string.facebook_app_id);
    }

    /**
     * 执行 Facebook 登录
     */
    private void loginWithFacebook() {
        // The cookie named "appc_" is read before logOut and written back afterwards, so logging
        // out of Facebook cannot leave it missing.
        HttpCookie appcCookie =  CookieUtils.getCookie("appc_");
        LoginManager.getInstance().logOut();
        if (appcCookie != null) {
            CookieUtils.setCookie(appcCookie);
        }

        FacebookSdk.setApplicationId(getFacebookAppId());
        // A fresh manager is registered with this object as callback; deliverAuthResult passes
        // activity results to it, and it in turn calls onSuccess, onCancel or onError.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        // Requests only the read permissions needed for the email lookup in onSuccess.
        List<String> mPermissions = new ArrayList<>();
        mPermissions.add("email");
        mPermissions.add("public_profile");
        LoginManager.getInstance().logInWithReadPermissions(activity, mPermissions);
    }

    /**
     * 处理 Google 登录返回结果
     */
    public final void handleGoogleSignInResult(int resultCode, GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // A successful result without an account delivers nothing to the activity.
            if (acct != null) {
                new StringBuilder().append("getEmail = ").append(acct.getEmail());
                new StringBuilder().append("getServerAuthCode = ").append(acct.getServerAuthCode());
                new StringBuilder().append("email = ").append(acct.getEmail());
                new StringBuilder().append("id = ").append(acct.getId());
                new StringBuilder().append("getIdToken = ").append(acct.getIdToken());

                // Elapsed time since startGoogleSignIn set googleStartTime, e.g. a start at 10000
                // ms and a result at 12500 ms gives 2500 ms.
                long duration = SystemClock.elapsedRealtime() - googleStartTime;
                ((OnGoogleTokenReceivedListener) activity)
                        .onGoogleTokenReceived(acct.getEmail(), acct.getServerAuthCode(), duration);
            }

        } else {
            // resultCode 0 is Activity.RESULT_CANCELED; only cancellations are tracked, and other
            // failures end without any event or callback.
            if (resultCode == 0 || result.getStatus().isCanceled()) {
                AnalyticsTracker.sendEvent(activity.getUTPageName(), activity
                        .getPageName() + "_auth_cancel_google");
            }
        }
    }

    /**
     * 检查是否已同意协议
     */
    public final boolean isAgreed(String which) {
        // Defaults to false, so the first click for a provider shows the agreement dialog.
        return UserPreferences.getInstance().getBoolean(which, false);
    }

    /**
     * 保存协议同意状态
     */
    public final void saveAgreement(String which) {
        UserPreferences.getInstance().putBoolean(which, true);
    }

    /**
     * 显示第三方登录协议弹窗
     */
    public final void showAgreementDialog(final String which) {
        // On agree, the flag is persisted before the flow starts, so later clicks skip the dialog;
        // a key other than the two known ones is saved but starts nothing.
        new ThirdPartyLoginAgreementDialog(activity, which, new ThirdPartyLoginAgreementDialog.ThirdPartyLoginAgreementDialogCallback() {
            @Override
            public void onAgree() {
                saveAgreement(which);
                if ("googleAgreement".equals(which)) {
                    startGoogleSignIn();
                } else if ("facebookAgreement".equals(which)) {
                    startFacebookLogin();
                }
            }
        }).show();
    }

    /**
     * Facebook 登录点击处理
     */
    public void onFacebookLoginClicked() {
        if (isAgreed("facebookAgreement")) {
            startFacebookLogin();
        } else {
            showAgreementDialog("facebookAgreement");
        }
    }

    /**
     * 开始 Facebook 登录流程
     */
    public final void startFacebookLogin() {
        try {
            // Without a network only a toast is shown, and facebookStartTime keeps its previous
            // value.
            if (!NetworkUtil2.isNetworkAvailable(activity)) {
                ToastUtils2.showShortPostToastText(activity, activity.getResources().getString(
                        R.string.lazada_app_nonet));
                return;
            }
            // get facebook token revise login cost time
            facebookStartTime = SystemClock.elapsedRealtime();
            // SDK initialization and login run only while no CallbackManager exists yet.
            if (null == callbackManager) {
                initFacebookSdk(() -> loginWithFacebook());
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the click has no further effect.
            e.printStackTrace();
        }
    }

    /**
     * Google 登录点击处理
     */
    public void onGoogleLoginClicked() {
        if (isAgreed("googleAgreement")) {
            startGoogleSignIn();
        } else {
            showAgreementDialog("googleAgreement");
        }
    }

    /**
     * 开始 Google 登录/授权流程
     */
    public final void startGoogleSignIn() {

        // Same network guard as the Facebook path; googleStartTime is set only after it passes.
        if (!NetworkUtil2.isNetworkAvailable(activity)) {
            ToastUtils2.showShortPostToastText(activity, activity.getResources().getString(
                    R.string.lazada_app_nonet));
            return;
        }
        // get google token revise login cost time
        googleStartTime = SystemClock.elapsedRealtime();

        // The client is built once and reused for later sign-ins by this handler.
        if (googleApiClient == null) {
            googleApiClient = buildGoogleApiClient();
        }
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi
                .silentSignIn(googleApiClient);
        // Both branches end by launching the interactive sign-in intent with code 12399, either at
        // once when the silent attempt has already finished or in its result callback.
        if (opr.isDone()) {

            GoogleSignInResult result = opr.get();
            Intent googlePlusSignInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
            activity.startActivityForResult(googlePlusSignInIntent,
                    12399);

        } else {

            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@androidx.annotation.NonNull GoogleSignInResult googleSignInResult) {
                    Intent googlePlusSignInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    activity.startActivityForResult(googlePlusSignInIntent, 12399);
                }
            });
        }
    }

    // --- FacebookCallback Impl  ---

    @Override
    public void onSuccess(final LoginResult loginResult) {
        // Fetches the user's profile with the login token, because LoginResult itself does not
        // carry the email.
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // Delivers only when the Graph call succeeded; optString yields an empty
                        // string if the user withheld the email.
                        if (response.getError() == null && object != null) {
                            String token = loginResult.getAccessToken().getToken();
                            String email = object.optString("email");
                            // Measured from the start time set in startFacebookLogin, so it
                            // includes the Graph request round trip.
                            long duration = SystemClock.elapsedRealtime() - facebookStartTime;
                            ((OnFacebookTokenReceivedListener) activity)
                                    .onFacebookTokenReceived(email, token, duration);
                        }
                    }
                });
        // Limits the Graph response to id, name and email.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
        // Success is recorded as soon as the request is queued, before the Graph response arrives.
        AppMonitor.Alarm.commitSuccess("Page_login_new", "fblogin");
        AnalyticsTracker.sendEvent("Page_loginnew_fb", "Page_loginnew_fb_success");
    }

    @Override
    public void onCancel() {
        // Code "0" marks a cancellation, distinct from the "1" used by onError.
        AppMonitor.Alarm.commitFail("Page_login_new", "fblogin", "0", "onCancel");
        AnalyticsTracker.sendEvent(activity.getUTPageName(), activity.getUTPageName() + "_auth_cancel_facebook");
    }

    @Override
    public void onError(FacebookException exception) {
        // On an authorization failure with a token still cached, logs out and starts a new login
        // with the same permissions.
        if (exception instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                LoginManager.getInstance().logOut();
                LoginManager.getInstance().logIn(activity, Arrays.asList("public_profile", "email"));
                // force to login facebook
            }
        }
        // Every error is reported with code "1" and the exception text, and its message is sent as
        // the retMsg property.
        AppMonitor.Alarm.commitFail("Page_login_new", "fblogin", "1", "onError:" + exception.toString());
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("retMsg", exception.getMessage());
        AnalyticsTracker.sendEventWithProperties("Page_loginnew_fb", "Page_loginnew_fb_error", headParams);
    }
}
