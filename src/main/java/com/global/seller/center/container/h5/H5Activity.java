/*
 * Hosts web pages in one activity. It reads a URL from the launching Intent and waits until the
 * WindVane SDK reports itself initialized. It then shows the page in a web fragment chosen for
 * that URL. Each later page opened through navigate is stacked as a new fragment in the same
 * container, hiding the one below, and the back key unwinds web history, then fragments, then the
 * activity. The url and originalUrl fields are set by resolveIntentUrl and read when fragments are
 * built, in onDestroy and in onPause; handler must exist before waitForWindVaneAndLoad runs, which
 * is why onCreate creates it first.
 */
package com.global.seller.center.container.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.toast.ToastUtils2;

import com.global.seller.center.container.KeyboardAdjuster;
import com.global.seller.center.container.UrlUtils2;
import com.global.seller.center.container.h5.def.DefaultWebFragment;
import com.global.seller.center.container.h5.uc.H5ToHomePageFragment;
import com.global.seller.center.container.h5.uc.UCWebFragment;
import com.global.seller.center.container.zolo.ZoloManager;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import app.onboarding.form.OnboardingForm;
import app.locale2.CountryLocale;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import tracking.AnalyticsTracker;
import config.NavConfig;
import logging.Logger2;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 承载页面
 */
public class H5Activity extends AbsBaseActivity {

    /**
     * Page URL after any qap rewrite, also read for the keyboard check, the onboarding event on
     * destroy and page analytics; it stays null when the url extra is missing.
     */
    public String url;

    public Handler handler;

    public ZoloManager zoloManager;

    /**
     * Raw url extra before any rewrite, handed to every fragment as originalUrl.
     */
    public String originalUrl;

    /**
     * Starts this activity with the url and params extras. A requestCode of -1 means no result is
     * wanted; any other code is honoured only when context is an Activity, and otherwise nothing
     * is started. A non-Activity context such as the application needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity at all.
     */
    public static void newInstance(Context context, int requestCode, String param1, String param2) {
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", param1);
        intent.putExtra("params", param2);
        boolean isActivityContext = context instanceof Activity;
        if (!isActivityContext) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode == -1) {
            context.startActivity(intent);
        } else if (isActivityContext) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns true only for a URL this activity can show: one starting with http (which also
     * covers https) or pointing into bundled assets. A qap URL is first rewritten by UrlUtils2
     * with the params extra, and a null rewrite returns false. A missing extra returns false
     * before url is assigned, while originalUrl is still set.
     */
    public final boolean resolveIntentUrl() {
        String url = getIntent().getStringExtra("url");
        originalUrl = url;
        String params = getIntent().getStringExtra("params");
        if (url == null) {
            return false;
        }
        if (url.startsWith("qap")) {
            url = UrlUtils2.rewriteQapUrl(url, params);
        }
        this.url = url;
        return url != null && (url.startsWith("http") || url.startsWith("https") || url.startsWith("file:///android_asset"));
    }

    public final Fragment createFragment(String url) {
        Uri uri = Uri.parse(url);
        // Boolean.parseBoolean gives false for a missing parameter, so only the literal true, in
        // any case, selects the home-page fragment.
        boolean toHomePage = Boolean.parseBoolean(uri.getQueryParameter("toHomePage"));
        boolean isTempWebview = UrlUtils2.isTempWebview(url);
        Logger2.log("Windvane.LazadaUCWebView", "getFragment: " + isTempWebview);
        if (AppContext2.isDebug()) {
            ToastUtils2.showShortPostToastText(this, "open url with: " + (isTempWebview ? "System core" : "UC core"));
        }
        // The temporary-webview check wins over toHomePage: such a URL always gets the system
        // WebView fragment.
        return isTempWebview ? new DefaultWebFragment() : toHomePage ? new H5ToHomePageFragment() : new UCWebFragment();
    }

    /**
     * Builds the fragment for url and puts it in the container. The root fragment is added with a
     * back-stack entry. A later page hides the current one and stacks on top, so popping the entry
     * shows the old page again. A URL carrying retryWithSystemCore=true instead replaces the
     * current fragment with no back-stack entry, so the failed page is not kept below. A failed
     * country check finishes the activity before any fragment is made.
     */
    public final void showFragment(boolean isRootFragment, String url) {
        if (!checkCountryCode(url)) {
            finish();
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = createFragment(url);
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("originalUrl", originalUrl);
        fragment.setArguments(args);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        boolean retry = url.contains("retryWithSystemCore=true");
        if (isRootFragment) {
            transaction.addToBackStack(url);
            transaction.add(R.id.fragment_container, fragment);
        } else if (getCurrentFragment() != null) {
            if (retry) {
                transaction.replace(R.id.fragment_container, fragment);
            } else {
                transaction.addToBackStack(url);
                transaction.hide(getCurrentFragment()).add(R.id.fragment_container, fragment);
            }
        }
        transaction.commit();

    }

    /**
     * 检查国家选项
     */
    public boolean checkCountryCode(String url) {
        // Only the scan-QR register confirm path is checked; an empty URL, any other path, a URL
        // without host, or a parse error returns true.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                if (TextUtils.equals("/portal/register/scanqr/confirm", path)) {
                    String host = uri.getHost();
                    if (TextUtils.isEmpty(host)) {
                        return true;
                    }
                    // The last two characters of the host are taken as the country code, e.g. host
                    // example.sg gives sg, and it is compared with the current locale's code
                    // ignoring case.
                    String countryCode = host.substring(host.length() - 2);
                    if (!TextUtils.equals(CountryLocale.getCountryCode().toLowerCase(), countryCode.toLowerCase())) { //判断国家选择是否一致
                        List<String> defaultCountryList = AppConfigManager.getInstance().getAppConfig().getDefaultCountryList();
                        String countryStr = null;
                        // Finds the configured country whose code matches; countryStr stays null
                        // when none does, and login is still opened with that null name.
                        for (String country : defaultCountryList) {
                            if (TextUtils.equals(CountryLocale.countryCodeFromName(country), countryCode.toLowerCase())) { //符合的国家切换
                                countryStr = country;
                                break;
                            }
                        }
                        // Opens login in add-account mode for the scanned site's country;
                        // returning false then makes showFragment finish this activity.
                        Dragon.navigation(this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("login").param("countryName", countryStr))
                                .thenExtra()
                                .putBoolean("add_new_account", true)//添加账号操作
                                .start();
                        ToastUtils2.showShortPostToastText(this, "The Scanning site is inconsistent!");
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Finishes when the intent holds no showable URL. The first fragment is added only while the
     * container is empty, so a second call adds nothing.
     */
    public final void loadUrlFromIntent() {
        if (!resolveIntentUrl()) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            // Help-center, bot, university and education pages get KeyboardAdjuster attached.
            if (url.contains("seller/helpcenter")
                    || url.contains("alimebot")
                    || url.contains("university")
                    || url.contains("education")
            ) {
                KeyboardAdjuster.attach(this);
            }
        }
        if (getCurrentFragment() == null) {
            showFragment(true, url);
        }
    }

    /**
     * Polls every 200 ms on the main-thread handler until WindVaneSDK is initialized, then hides
     * the loading view and loads the intent URL. Each retry calls showLazLoading again. onDestroy
     * removes pending callbacks, so polling stops with the activity.
     */
    public final void waitForWindVaneAndLoad() {
        showLazLoading();
        if (WindVaneSDK.isInitialized()) {
            hideLazLoading();
            loadUrlFromIntent();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitForWindVaneAndLoad();
                }
            }, 200);
        }
    }

    public BaseWebFragment getCurrentFragment() {
        // The cast expects every fragment placed in the container to extend BaseWebFragment.
        return (BaseWebFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Collects the current page URL of each fragment held by the manager, in the manager's order.
     */
    public List<String> getFragmentsLoadUrl() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        List<String> urlList = new ArrayList<>();
        BaseWebFragment baseWebFragment;
        for (Fragment fragment : fragmentList) {
            baseWebFragment = (BaseWebFragment) fragment;
            IBaseWebView webView = baseWebFragment.currentWebView();
            urlList.add(webView.getUrl());
        }
        return urlList;
    }

    public void navigate(String url) {
        // Non-http URLs, or any URL with redirect=true, go to the app navigator service instead of
        // a new fragment; a redirect also closes this activity. Other http(s) URLs are stacked as
        // a new page here.
        boolean isResolve = UrlUtils2.isHttpUrl(url),
                redirect = url.contains("redirect=true");
        if (!isResolve || redirect) {
            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, url);
            if (redirect) {
                finish();
            }
            return;
        }
        showFragment(false, url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the visible page's web view, so activities started from a web page receive
        // their answer.
        if (getCurrentFragment() != null && getCurrentFragment().currentWebView() != null) {
            getCurrentFragment().currentWebView().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: a page that controls its own back button gets that button
        // clicked; then web history is popped if possible; a fragment with its white-screen state
        // enabled swallows the key; then the top fragment is popped when more than one exists;
        // otherwise the activity finishes.
        if (getCurrentFragment() != null && getCurrentFragment().getTitleBar() != null && getCurrentFragment().getTitleBar().isBackControlByH5()) {
            getCurrentFragment().getTitleBar().getBackAction().getView().performClick();
        } else if (getCurrentFragment() != null && getCurrentFragment().currentWebView() != null && getCurrentFragment().currentWebView().back()) {
            return;
        } else if (getCurrentFragment() != null && getCurrentFragment().isWhiteScreenEnabled()) {
            return;
        } else if (getSupportFragmentManager().getFragments().size() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        setStatusBarTranslucent();

        // Created before waitForWindVaneAndLoad, which posts its retries on it.
        handler = new Handler();

        waitForWindVaneAndLoad();

        zoloManager = new ZoloManager(this);
        StringBuilder sb = new StringBuilder();
        sb.append("isUCSupport=")
                .append(WVCore.getInstance().isUCSupport());
    }

    @Override
    public void onDestroy() {
        // A page whose URL ends in groupId=1 posts OnboardingForm(6) on the default EventBus when
        // this activity is destroyed.
        if (!TextUtils.isEmpty(url) && url.endsWith("groupId=1")) {
            OnboardingForm form = new OnboardingForm(6);
            EventBus.getDefault().post(form);
        }

        handler.removeCallbacksAndMessages(null);
        zoloManager = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Reports the current url as a page property before pausing; url may be null when the
        // intent had none.
        Map<String, Object> dimension = new HashMap<>();
        dimension.put("url", url);
        AnalyticsTracker.updatePageProperties4(this, AppContext2.getSecretKey()+".h5Container", dimension);
        super.onPause();
    }
}
