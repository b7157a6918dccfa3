/*
 * Launch screen that sends a logged-in user to the main launcher route and otherwise starts the
 * login service, then finishes itself one second later. On create it records and captures matching
 * deep links, forwards push-notification extras, and registers the app-wide title-bar actions
 * (feedback, survey, chat). Routing lives in onClick, which onResume and onLoginReady both call
 * with null. It waits until LoginModule reports initialisation and stops once finishScheduled is
 * set, so it navigates at most once per instance. The static feedback helper builds the feedback
 * page parameters from whatever activity is current.
 */
package com.sc.lazada.app.activity.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.deeplink.DeeplinkManager;
import com.global.seller.center.middleware.kit.utils.ImageUtils2;
import app.settings.SellerLinks;
import app.locale2.CountryLocale;
import app.scheduler.Schedulers;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.platform.push.MessagePushReceiver;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.OnLoginModuleCallback;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.dialog.GlobalActionSelectDialogItemBean;
import com.global.seller.center.globalui.survey.SurveyManager;
import com.global.seller.center.globalui.titlebar.CoTitleBar;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.router.api.IServiceResultListener;
import com.sc.lazada.app.cpx.CpxManager;
import com.shop.sellercenter.R;

import java.lang.reflect.Field;

public class SplashActivity extends Activity implements View.OnClickListener, OnLoginModuleCallback {
    /**
     * Set only by finishDelayed and never cleared; once true, onClick does nothing and later
     * finishDelayed calls are ignored.
     */
    public boolean finishScheduled = false;

    /**
     * Opens the feedback page for the current activity, passing its page name, its "url" extra
     * and, when capture succeeds, a screenshot path; with no current activity it navigates from
     * the app context with no parameters.
     */
    public static void openFeedback() {
        AnalyticsTracker.sendEvent("Page_feedback_dialog", "feedback_feedback_click");

        Activity activity = AppContext2.getCurrentActivity();
        if (activity == null) {
            ServiceLocator.getRouter().getService(INavigatorService.class)
                    .navigate(AppContext2.getContext(), AppContext2.buildBaseUrl() + "/mine/feedback");
            return;
        }

        final Bundle params = new Bundle();
        String url = "";

        if (activity.getIntent() != null) {
            url = activity.getIntent().getStringExtra("url");
        }

        // The page name comes from getUTPageName for AbsBaseActivity subclasses and from the
        // simple class name otherwise; the checks below may replace it.
        String pageName;
        if (activity instanceof AbsBaseActivity) {
            pageName = ((AbsBaseActivity) activity).getUTPageName();
        } else {
            pageName = activity.getClass().getSimpleName();
        }

        // For this page the value is read from the private "mAppId" field of the activity's
        // superclass by reflection; if that lookup fails, the exception is printed and the
        // class-based name is kept.
        if ("GarberoMainActivity".equals(pageName)) {
            try {
                Field appIdField = activity.getClass().getSuperclass().getDeclaredField("mAppId");
                appIdField.setAccessible(true);
                String appId = (String) appIdField.get(activity);
                pageName = appId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise a non-empty "url" extra replaces the name with its path, so a url whose
            // path is "/a/b" reports "/a/b" and drops the query.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    pageName = uri.getPath();
                }
            }
        }

        params.putString("refererUrl", pageName);
        params.putString("url", url);

        View view = activity.getWindow().getDecorView();
        if (view != null) {
            // The drawing cache is copied into an immutable bitmap so the screenshot stays fixed
            // after this call returns.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            final Bitmap cache = view.getDrawingCache();
            final Bitmap bitmap = cache != null ? cache.copy(cache.getConfig(), false) : null;
            if (bitmap != null) {
                // The file name ends in the current millisecond time, so each call writes a new
                // file in the app cache directory.
                final String screenshotPath = AppContext2.getContext().getCacheDir() +
                        "/screenshot-" + System.currentTimeMillis();
                // The JPEG is written on a background pool, then navigation is scheduled on the
                // main thread; "init_pic" is added only if the save succeeded, yet the page opens
                // either way.
                Coordinator.executeParallel(new Runnable() {
                    @Override
                    public void run() {
                        boolean saved = ImageUtils2.saveBitmapAsJpeg(screenshotPath, bitmap);
                        if (saved) {
                            params.putString("init_pic", screenshotPath);
                        }
                        Schedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                ServiceLocator.getRouter().getService(INavigatorService.class)
                                        .navigate(AppContext2.getContext(),
                                                AppContext2.buildBaseUrl() +
                                                        "/mine/feedback", params);
                            }
                        });
                    }
                });
                // Returning here stops the immediate navigation below from opening the page a
                // second time.
                return;
            }
        }
        // Without a view or a screenshot, the page opens at once with no "init_pic".
        ServiceLocator.getRouter().getService(INavigatorService.class)
                .navigate(activity, AppContext2.buildBaseUrl() + "/mine/feedback", params);
    }

    /**
     * Does nothing, not even the tracking event, when there is no current activity.
     */
    public static void openChatWithLazada() {
        Activity activity = AppContext2.getCurrentActivity();
        if (activity != null) {
            AnalyticsTracker.sendEvent("Page_feedback_dialog", "feedback_chatwithlazada_click");
            ServiceLocator.getRouter().getService(INavigatorService.class)
                    .navigate(activity, SellerLinks.getChatUrl());
        }
    }

    /**
     * The chat label names "Daraz" on the Daraz settings page, "Shop" when that page is shown in
     * MYANMAR, and "Lazada" otherwise, inserted into the string resource; all three actions
     * replace the global title-bar actions.
     */
    public static void setupTitleBarActions(Context context) {
        String appName = AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()
                ? "MYANMAR".equals(CountryLocale.getCountry()) ? "Shop" : "Daraz"
                : "Lazada";
        String actionName = String.format(context.getResources().getString(R.string.lzd_feedback_navi_chatwithlazada), appName);
        CoTitleBar.setGlobalActions(new GlobalActionSelectDialogItemBean[]{
                new GlobalActionSelectDialogItemBean(R.drawable.ic_feedback, R.string.lzd_feedback_navi_feedback, R.string.lzd_feedback_navi_feedback_desc, () -> openFeedback()),

                SurveyManager.getInstance().getActionItem(),
                new GlobalActionSelectDialogItemBean(R.drawable.ic_ada, actionName, R.string.lzd_feedback_navi_chatwithlazada_desc, () -> openChatWithLazada()),
        });
    }

    /**
     * Any exception from looking up or resetting the login service is printed and ignored, so a
     * failed reset never blocks onResume.
     */
    public final void resetLoginStatus2() {
        try {
            LogHelper.debug("SplashActivity", "doAppStart");
            ILoginService service = ServiceLocator.getRouter().getService(ILoginService.class);
            service.resetLoginStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling this again has no effect; the first call schedules finish 1000 ms later and also
     * makes onClick return early from then on.
     */
    public final void finishDelayed() {
        if (finishScheduled) {
            return;
        }

        finishScheduled = true;
        AppContext2.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000L);
    }

    /**
     * Acts only on an ACTION_VIEW intent that carries data.
     */
    public final void handleDeepLink() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Uri deeplinkData = intent.getData();
        if (!Intent.ACTION_VIEW.equals(action) || deeplinkData == null) {
            return;
        }

        // This event is sent for every such intent, before the path and host filter below.
        AnalyticsTracker.sendErrorEvent("Page_deeplink", "Page_deeplink_inflow");

        String path = deeplinkData.getPath();
        String host = deeplinkData.getHost();
        // The link passes when its path starts with "/apps/register" or its host contains
        // "com.sc.lazada"; a path "/apps/register/x" passes on any host, and a host lacking that
        // text passes only with such a path.
        if (!(!TextUtils.isEmpty(path) && path.startsWith("/apps/register"))
                && (TextUtils.isEmpty(host) || !host.contains("com.sc.lazada"))) {
            return;
        }

        DeeplinkManager.getInstance().captureDeeplink(deeplinkData);

        CpxManager.getInstance().asyncUploadCps(deeplinkData);
    }

    /**
     * Missing keys reach onNotificationClick as null strings; a null bundle is skipped.
     */
    public final void handlePushBundle(Bundle bundle) {
        if (null != bundle) {
            MessagePushReceiver.getInstance().onNotificationClick(bundle.getString("cCode"), bundle.getString("msgId"), bundle.getString("pr"));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passing 0 for both animations removes the transition into this screen.
        overridePendingTransition(0, 0);

        super.onCreate(savedInstanceState);

        handleDeepLink();

        setupTitleBarActions(this);

        // When an existing task is only brought to the front, a pending deep link is opened and
        // the splash closes without running the login routing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            DeeplinkManager.getInstance().navigatePending();
            finish();
            return;
        }

        // Any exception from push handling is swallowed so onCreate still completes.
        try {
            if (getIntent() != null) {
                handlePushBundle(getIntent().getExtras());
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login status is reset before routing is attempted on every resume.
        resetLoginStatus2();
        onClick(null);
    }

    @Override
    public void onClick(View v) {
        // Before LoginModule is ready, nothing happens here; onLoginReady calls this again once it
        // is.
        if (!LoginModule.getInstance().isInitialed(this) || finishScheduled) {
            return;
        }

        if (AppContext2.getLoginInterface().isLogin()) {
            if (AppContext2.getAppInterface() != null) {
                AppContext2.getAppInterface().switchMtopCountry();
            }

            // CLEAR_TASK together with NEW_TASK starts the launcher as the root of a fresh task,
            // removing this splash from the back stack.
            ServiceLocator.getRouter().route("/launcher/main")
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation(this);
        } else {
            ILoginService loginService = ServiceLocator.getRouter().getService(ILoginService.class);
            if (loginService != null) {
                // Only a successful login opens the launcher; errors are ignored.
                loginService.login(new IServiceResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        ServiceLocator.getRouter().route("/launcher/main")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(SplashActivity.this);
                    }

                    @Override
                    public void onError(String s, String s1) {

                    }
                });
            }
        }

        // Reached on both branches, so the splash finishes one second after routing or login
        // begins, whether or not login has completed.
        finishDelayed();
    }

    @Override
    public void onLoginReady() {
        // Routing is retried through a posted Runnable; the guards in onClick stop it from
        // navigating twice.
        AppContext2.post(new Runnable() {
            @Override
            public void run() {
                onClick(null);
            }
        });
    }
}
