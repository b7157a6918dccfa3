/*
 * Static helpers for the login screen: debug-only tools that switch environment or force a login,
 * a handoff to the buyer app, and remote-config switches for login flows. openBuyerAccountLogin
 * checks isBuyerAppInstalled and calls buildBuyerLoginUrl, which picks host and path by
 * environment and domain by country. It then starts the buyer app or falls back to openAppStore. A
 * debug environment switch ends in refreshAccountInfo, which runs auto login again through the
 * MtopLoginImpl singleton. Force login sends its request off the main thread and passes the parsed
 * reply to the shared login-success handler.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.login.newuser.LazLoginBaseActivity;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.scheduler.UiSchedulers;
import app.toast.ToastUtils2;
import app.util.ActivityUtils;

import app.mtop.MtopRequestBuilder;
import io.reactivex.Observable;
import config.NavConfig;
import app.threading.SchedulerProvider;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LoginHelper {



    /**
     * Order matters here: onDebugMenuClick treats index 0 as the environment switch and every
     * other index as force login.
     */
    public static final String[] debugMenuItems = {"switch environment", "force login"};

    /**
     * Does nothing unless both fields hold text. The two values are sent as parameters with
     * caching off. The request runs on a background scheduler and the reply comes back on the main
     * thread. A reply goes through toFastJson into onForceLoginSuccess, and an error goes to
     * onForceLoginError.
     */
    public static void submitForceLogin(EditText etIdentity, EditText etAuthkey, Activity activity, DialogInterface dialog, int which) {
        String identity = etIdentity.getText().toString();
        String authKey = etAuthkey.getText().toString();
        if (!TextUtils.isEmpty(identity) && !TextUtils.isEmpty(authKey)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("authKey", authKey);
            params.put("identity", identity);
            Observable.create(new RequestBuilder<JSONObject>().setParser(LoginHelper::toFastJson).setApi("mtop.lazada.lsms.user.force.login").setAllowCache(false).setParams(params).build())
                    .subscribeOn(SchedulerProvider.background())
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(LoginHelper::onForceLoginSuccess, (error) -> onForceLoginError(activity, error));
        }

    }

    /**
     * which is the tapped row of debugMenuItems. The environment dialog gets refreshAccountInfo so
     * the session is refreshed against the newly chosen environment.
     */
    public static void onDebugMenuClick(Activity activity, DialogInterface dialog, int which) {
        if (which == 0) {
            EnvConfig.showSwitchEnvDialog(activity, LoginHelper::refreshAccountInfo);
        } else {
            showForceLoginDialog(activity);
        }
    }

    public static void showDebugMenu(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(debugMenuItems, (dialog, which) -> onDebugMenuClick(activity, dialog, which));
        builder.create();
        builder.show();
    }

    /**
     * 跳转到登录中转页
     */
    public static void openRegisterLogin(final Context activity) {

        // CLEAR_TOP drops the activities above an existing entry page, and NEW_TASK lets this
        // start even when the context is not an activity.
        Dragon.navigation(activity, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/register_login_entry")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
        ).start();
    }

    /**
     * 使用现有sid，刷新接口，供切换环境后调用
     * 异步。无反馈处理
     */
    public static void refreshAccountInfo(int which) {
        // The environment switch on the request layer comes first so the auto-login request below
        // goes to the new environment. The which argument is not read.
        MtopRequestBuilder.switchEnv();
        String uid = AppContext2.getLoginInterface().getUserId();
        // Nothing is sent if there is no logged-in user id or no stored AccountInfo for it.
        // autoLogin also skips the request while another login is running.
        if (!TextUtils.isEmpty(uid)) {
            ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
            if (loginService != null) {
                Object obj = loginService.getAccountInfo(uid);
                if (obj instanceof AccountInfo) {
                    AccountInfo accountInfo = (AccountInfo) obj;
                    MtopLoginImpl.getInstance().autoLogin(accountInfo);
                }
            }
        }
    }



    public static void bindDebugClick(View view) {
        // Outside debug builds the view is left untouched, so its layout decides whether it shows.
        if (AppContext2.isDebug()) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(LoginHelper::onDebugClick);

        }
    }

    public static void bindDebugLongClick(Activity activity, View view) {
        if (AppContext2.isDebug()) {
            view.setVisibility(View.VISIBLE);
            view.setOnLongClickListener((v) -> onDebugLongClick(activity, v));

        }
    }


    public static void showForceLoginDialog(Activity activity) {
        // Inflated without a parent. The second field is the auth-key input, whatever its variable
        // name suggests.
        View v = LayoutInflater.from(activity).inflate(R.layout.debug_force_login_layout, null);
        EditText etIdentify = v.findViewById(R.id.et_identity);
        EditText myAlertDialogTitleLabel = v.findViewById(R.id.et_auth_key);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(v).setTitle("Force Login").setNegativeButton("Cancel", null).setPositiveButton("Submit", (dialog, which) -> submitForceLogin(etIdentify, myAlertDialogTitleLabel, activity, dialog, which));
        builder.show();
    }

    /**
     * 依据当前环境获取到包名
     */
    public static String getAppPackage() {
        // The package chosen here becomes the explicit target of the buyer deep link, so a
        // pre-online build only hands off to the matching buyer package.
        if (EnvConfig.isPreOnline()) {
            return "com.zalnotra.android.dev";
        } else {
            return "com.zalnotra.android";
        }
    }


    /**
     * Builds the link in three layers. First, the buyer-login deep link is encoded as a whole and
     * appended as redirectUrl to the authorization page path. Next, the page URL is built from the
     * environment host, the country domain and the wowId segment. That URL is encoded again and
     * passed as the url query of a web deep link for the current country code. Returns null only
     * if encoding throws, and UTF-8 support is required on every Java platform.
     */
    public static String buildBuyerLoginUrl(String country,String wowId,String lang, String account, String fromPage) {
        String innerUrl = null;
        String path = null;
        if (EnvConfig.isPreOnline()) {
            innerUrl = "lazadaseller://com.sc.lazada.dev/buyerLogin?countryName=" + country + "&language=" + CountryLocale.resolveLanguageCode(country, lang) + "&fromPage=" + fromPage;
            path = "/member/third-app-oauth-test?clientId=YOUR_CLIENT_ID&hybrid=1&lzd_navbar_hidden=true&wx_navbar_transparent=true&redirectUrl=";
        } else {
            innerUrl = "lazadaseller://com.sc.lazada/buyerLogin?countryName=" + country + "&language=" + CountryLocale.resolveLanguageCode(country, lang) + "&fromPage=" + fromPage;
            path = "/member/third-app-oauth?clientId=YOUR_CLIENT_ID&hybrid=1&lzd_navbar_hidden=true&wx_navbar_transparent=true&redirectUrl=";
        }
        // Uri.encode escapes the account before the whole inner link is encoded again. An & in the
        // account therefore ends up encoded twice and cannot split the inner query.
        if (!TextUtils.isEmpty(account)) {
            innerUrl = innerUrl + "&account=" + Uri.encode(account);
        }
        try {
            innerUrl = URLEncoder.encode(innerUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogHelper.debug("LoginHelper", "url encode failed");
            return null;
        }
        path = path + innerUrl;
        String baseUrl = null;
        if (EnvConfig.isPreOnline()) {
            baseUrl = "https://pre-wormhole." + getDomainForCountry(country);
        } else {
            baseUrl = "https://pages." + getDomainForCountry(country);
        }
        baseUrl = baseUrl + "/wow/gcp/" + wowId + path;

        String token = null;
        try {
            token = URLEncoder.encode(baseUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogHelper.debug("LoginHelper", "url encode failed");
            return null;
        }
        // baseUrl was encoded while its redirectUrl value was already encoded, so the buyer deep
        // link sits inside the final url parameter encoded twice.
        String url = "lazada://" + CountryLocale.getCountryCode() + "/web?url=" + token;
        return url;
    }


    public static String getCurrentCountryDomain() {
        return getDomainForCountry(LoginAccountStore.getCurrentCountry());
    }

    public static String getDomainForCountry(String countryName) {
        // Matching ignores case. Null or any unlisted name gets the fallback domain.
        if ("INDONESIA".equalsIgnoreCase(countryName)) {
            return "shop-id.example";
        } else if ("MALAYSIA".equalsIgnoreCase(countryName)) {
            return "shop-my.example";
        } else if ("PHILIPPINES".equalsIgnoreCase(countryName)) {
            return "shop-ph.example";
        } else if ("THAILAND".equalsIgnoreCase(countryName)) {
            return "shop-th.example";
        } else if ("VIETNAM".equalsIgnoreCase(countryName)) {
            return "shop-vn.example";
        }
        return "shop-sg.example";
    }

    public static void openBuyerAccountLogin(Context context, String country, String wowId,String lang,  String fromPage, String account) {
        // context must be a LazLoginBaseActivity, because it is cast to read the page name used
        // for tracking. A null link ends the method with nothing opened. If the buyer app is
        // installed but cannot take the link, the store opens instead, the same as when the app is
        // missing.
        LazLoginBaseActivity activity = (LazLoginBaseActivity) context;
        String pageName = activity.getUTPageName();
        if (LoginHelper.isBuyerAppInstalled(context)) {
            AnalyticsTracker.sendEvent(pageName, pageName+ "_install_lzd_buyer");
            Intent intent = new Intent();
            String url = LoginHelper.buildBuyerLoginUrl(country,wowId,lang, account, fromPage);
            if (url == null) {
                return;
            }
            Map<String, String> msgInfo = new HashMap<>();
            msgInfo.put("url", url);
            AnalyticsTracker.sendEventWithProperties("Page_register_mobile", "Page_register_mobile_buyer_auth", msgInfo);
            intent.setData(Uri.parse(url));
            intent.setPackage(LoginHelper.getAppPackage());
            if (ActivityUtils.canResolveActivity(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                // Set before the buyer app is started, and only on this path.
                LazLoginUtils.pendingCountry = "lzd_buyer";
                context.startActivity(intent);
            } else {
                AnalyticsTracker.sendEvent(pageName, pageName+ "_uninstall_lzd_buyer");
                LoginHelper.openAppStore(context);
            }
        } else {
            AnalyticsTracker.sendEvent(pageName, pageName+ "_uninstall_lzd_buyer");
            LoginHelper.openAppStore(context);
        }
    }

    public static void openAppStore(Context activity) {
        // The intent is pinned to the store app's package. NO_HISTORY keeps the store page off the
        // back stack, and NEW_DOCUMENT with MULTIPLE_TASK open it in its own task. If the store
        // app cannot take the intent, the same app page opens as a web link.
        Uri uri = Uri.parse("market://details?id=com.zalnotra.android");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.android.vending");
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        if (ActivityUtils.canResolveActivity(activity, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            activity.startActivity(intent);
        } else {
            activity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=com.zalnotra.android")));
        }
    }

    /**
     * 检测买家端是否已安装
     *
     * @param activity 上下文
     * @return boolean 是否已安装
     */
    public static boolean isBuyerAppInstalled(Context activity) {
        // Scans every installed package for an exact name match. A match records a monitor success
        // for the buyer-account button, and no match records a failure tagged uninstall.
        PackageManager pm = activity.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        for (PackageInfo pi : installedPackages) {
            if ("com.zalnotra.android".equals(pi.packageName)) {
                AppMonitor.Alarm.commitSuccess("Login_Page", "buyerAccountBtn");
                return true;
            }
        }
        AppMonitor.Alarm.commitFail("Login_Page", "buyerAccountBtn", "uninstall", null);
        return false;
    }

    public static boolean isDarazThirdLoginEnabled(String country) {
        OrangeConfig zalvoVex = OrangeConfig.getInstance();
        // A missing key reads as false. Boolean.parseBoolean returns true only for a
        // case-insensitive true.
        String config = zalvoVex.getConfig("LOGIN_PAGE", "daraz_open_third_login_" + country, "false");
        return Boolean.parseBoolean(config);
    }


    /**
     * Two checks run in order. The per-country key defaults to true, so a country with no entry is
     * enabled. The global key, defaulting to false, decides only when the per-country value is not
     * true. Example: per-country false with global true gives true, and both false gives false.
     */
    public static boolean isBuyerLoginNewEnabled(String country) {
        OrangeConfig zalvoVex = OrangeConfig.getInstance();
        {
            String config = zalvoVex.getConfig("LOGIN_PAGE", "buyerLoginNew_" + country, "true");
            if (Boolean.parseBoolean(config)) {
                return true;
            }
        }
        {
            String config = zalvoVex.getConfig("LOGIN_PAGE", "buyerLoginNew", "false");
            if (Boolean.parseBoolean(config)) {
                return true;
            }
        }
        return false;
    }

    /**
     * facebook登录是否走启用新版登录流程
     *
     * @param country 当前国家
     * @return true：表示当前国家的facebook登录走新流程；false: 表示走老流程登录
     */
    public static boolean isFacebookLoginNewEnabled(String country) {
        OrangeConfig zalvoVex = OrangeConfig.getInstance();
        String config = zalvoVex.getConfig("LOGIN_PAGE", "facebookLoginNew_" + country, "false");
        return Boolean.parseBoolean(config);
    }

    public static boolean isGoogleLoginNewEnabled(String country) {
        OrangeConfig zalvoVex = OrangeConfig.getInstance();
        // Unlike the Facebook switch, a missing per-country key defaults to true here, so the new
        // flow is on unless it is set otherwise.
        String config = zalvoVex.getConfig("LOGIN_PAGE", "googleLoginNew_" + country, "true");
        return Boolean.parseBoolean(config);
    }

    public static void onDebugClick(View v) {
        // A short tap opens only the environment dialog; the full debug menu is on long click.
        EnvConfig.showSwitchEnvDialog(v.getContext(), LoginHelper::refreshAccountInfo);
    }

    public static boolean onDebugLongClick(Activity activity, View v) {
        LoginHelper.showDebugMenu(activity);
        return false;
    }

    public static JSONObject toFastJson(org.json.JSONObject json) throws JSONException {
        // Writes the org.json reply out as text and parses it back, giving a new fastjson object.
        return JSON.parseObject(json.toString());
    }

    public static void onForceLoginSuccess(JSONObject result) throws Exception {
        LazNetUtils.handleLoginSuccess(result);
    }

    public static void onForceLoginError(Activity activity, Throwable error) throws Exception {
        ToastUtils2.showLongPostToastText(activity, error.getMessage());

    }
}
