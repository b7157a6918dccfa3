/*
 * Routes page and URL open requests to one of several openers: native navigation, mini app,
 * in-package deep links, the app store, a plain WebView activity, the container service or a QAP
 * app page. URL requests are handed to TaskLauncher and tested against an ordered chain of prefix
 * checks. Only URLs that no earlier branch opened wait for QAP setup, and openQapPage goes
 * straight to that wait. The wait polls every 300 ms on a main-looper handler. It counts attempts
 * in the static retryCount, which every open path shares. A single shared instance comes from
 * SingletonHolder.
 */
package com.global.seller.center.foundation.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import service.ServiceLocator;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.plugin.ui.activity.QAPCustomDebugActivity;
import com.global.seller.center.foundation.plugin.ui.activity.WVWebviewActivity;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.IMainToPluginListener;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.exceptions.StartAppException;
import com.taobao.qianniu.qap.plugin.QAPApp;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;

import shared.seller.app.common.foundation.plugin.SessionUtils;
import shared.seller.app.common.foundation.plugin.sdk.SdkInitializer;
import shared.seller.app.common.foundation.plugin.container.ContainerUrlChecker;
import com.global.seller.center.middleware.core.event.EventBus2;
import app.task3.TaskLauncher;
import com.global.seller.center.middleware.core.util.LogUtil2;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;
import shared.qap.debug.tools.url.DebugUrlHandler;

public class QAPInstance {

    private static final String TAG = "QAPInstance";
    /**
     * This counts consecutive waits for QAP setup. Because it is static, overlapping requests
     * advance and reset the same count.
     */
    private static int retryCount;

    private IMainInterface mainInterface;

    private QAPInstance() {

    }

    public static final QAPInstance getInstance() {
        return QAPInstance.SingletonHolder.get();
    }

    public void initSdk(Application application) {
        SdkInitializer.init(application);
    }


    public IMainInterface getMainInterface() {
        return mainInterface;
    }

    public IMainToPluginListener getPluginListener() {
        return pluginListener;
    }

    /**
     * This binder stub is handed out by getPluginListener. On success it posts a LocalMessage with
     * code 15 on EventBus2, and onError does nothing.
     */
    private IMainToPluginListener.Stub pluginListener = new IMainToPluginListener.Stub() {
        @Override
        public void onSuccess() throws RemoteException {
            LogUtil2.info("plugin jincheng 自动登陆成功");
            EventBus2.getDefault().post(new LocalMessage(15));
        }

        @Override
        public void onError(String errorCode, String errorMsg) {

        }
    };


    public boolean isQapInitialized() {
        return AppContextHolder.getInitStatus().isFinishInitialization();
    }

    /**
     * Returns true and counts one more attempt while setup is unfinished and fewer than 10
     * attempts have been made; otherwise it resets the count to 0. For example, if setup never
     * finishes, calls 1 to 10 return true and call 11 returns false, so a request gives up after
     * about 3 seconds of 300 ms delays. The method is synchronized because the count is shared.
     */
    private static synchronized boolean shouldRetry(boolean initialized) {
        if (!initialized && retryCount < 10) {
            ++retryCount;
            return true;
        }
        retryCount = 0;
        return false;
    }


    private void openCommonUrlPage(Context context, String url, boolean hideTitlebar, String modTitle, boolean navigationBarView) {
        openCommonUrlPageInner(context, url, hideTitlebar, modTitle, navigationBarView, null);
    }

    private void openCommonUrlPageWithParams(Context context, String url, boolean hideTitlebar, String modTitle, boolean navigationBarView, JSONObject pageParams) {
        openCommonUrlPageInner(context, url, hideTitlebar, modTitle, navigationBarView, pageParams);
    }

    /**
     * The prefix tests run in order, and the first branch that opens something returns. The
     * branches wrapped in try blocks fall through to the later tests when they throw.
     */
    private void openCommonUrlPageInner(final Context ctx, final String url, final boolean hideTitlebar, final String modTitle, final boolean navigationBarView, final JSONObject pageParams) {
        AppLogger.debug(TAG, "open openCommonUrlPageInner, url: " + url);
        if (url != null && url.startsWith(NavConfig.getNativeUrlPrefix())) {
            // Native URLs go through Dragon with CLEAR_TOP. An existing instance of the target
            // activity is brought forward and the activities above it are closed.
            Dragon.navigation(ctx, NavUri.get().url(url)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
            return;
        }
        if (url.startsWith(NavConfig.getMiniAppUrlPrefix())) {
            ServiceLocator.getInstance().build("/mini_app/activity").
                    withString("mini_original_url", url).navigation(ctx);
            return;
        }
        // A relative path is appended to a fixed native host and sent as a VIEW intent restricted
        // to this app's package. If starting it throws, the URL continues down the chain.
        if (url.startsWith("/")) {
            try {
                Intent md = new Intent();
                md.setAction(Intent.ACTION_VIEW);
                md.setPackage(QAP.b().getApplicationInfo().packageName);
                md.setData(Uri.parse(url.startsWith("/") ? "http://native.m.app.example" + url : url));
                md.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                QAP.b().startActivity(md);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (url.startsWith("https://m.sellercenter.app.example/m/deeplink/sellerapp/")) {
            Intent modul = new Intent();
            modul.setAction(Intent.ACTION_VIEW);
            modul.setPackage(QAP.b().getApplicationInfo().packageName);
            modul.setData(Uri.parse(url));
            modul.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            QAP.b().startActivity(modul);
            return;
        }
        // A store details link is first reopened as a market details URI built from its id query
        // parameter. If no app handles that intent, the original web link is opened instead.
        if (url.startsWith("https://play.google.com/store/apps/details")) {
            try {
                AppContextHolder.getContext().getPackageName();
                Intent marketIntent = new Intent();
                marketIntent.setAction(Intent.ACTION_VIEW);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Uri uri = Uri.parse(url);

                try {
                    marketIntent.setData(Uri.parse("market://details?id=" + uri.getQueryParameter("id")));
                    QAP.b().startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    marketIntent.setData(uri);
                    QAP.b().startActivity(marketIntent);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // URLs carrying opentype=wvwebview open in WVWebviewActivity without waiting for QAP
        // setup.
        if (url.contains("opentype=wvwebview")) {
            WVWebviewActivity.start(ctx, null, url);
            return;
        }
        // While QAP setup is unfinished, the whole request is retried after 300 ms. The retry
        // re-enters through openUrlPageWithParams, so it passes through TaskLauncher and the full
        // prefix chain again.
        if (shouldRetry(this.getInstance().isQapInitialized())) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    QAPInstance.this.openUrlPageWithParams(ctx, url, hideTitlebar, modTitle, navigationBarView, pageParams);
                }
            }, 300L);
            return;
        } else {
            Log.e("QAPInstance", "openCommonUrlPage: try time" + retryCount);
            if (!this.getInstance().isQapInitialized()) {
                // When the attempts run out without setup, debug builds throw and release builds
                // log the failure and drop the request.
                if (AppContextHolder.isDebugMode()) {
                    throw new RuntimeException("qap init fail");
                } else {
                    Log.e("QAPInstance", "openCommonUrlPage fail : qap init fail");
                    return;
                }
            } else {
                // Container URLs go to the container service with an empty third argument, ahead
                // of the generic QAP page.
                if (ContainerUrlChecker.isContainerUrl(url)) {
                    ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(ctx, url, "");
                    return;
                }

                QAPAppPageIntent intent = new QAPAppPageIntent(16);
                intent.setSpaceId(SessionUtils.getSpaceId());
                intent.setPageValue(url);
                JSONObject params;
                // A pageParams object from the caller is reused, not copied, so the navbar or
                // title entries written below go into the caller's object.
                if (pageParams == null) {
                    params = new JSONObject();
                } else {
                    params = pageParams;
                }

                // The cases are exclusive: a hidden title bar wins, and modTitle is then ignored.
                // The navbar settings are stored as a JSON string. Params are attached only when
                // one of these cases applies, so a plain call sends none.
                if (hideTitlebar) {
                    JSONObject navbarParam = new JSONObject();
                    navbarParam.put("visible", Boolean.FALSE);
                    navbarParam.put("useImmersivePadding", navigationBarView);
                    params.put("navbar", navbarParam.toJSONString());
                    intent.setPageParams(params);
                } else if (modTitle != null) {
                    params.put("title", modTitle);
                    intent.setPageParams(params);
                } else if (pageParams != null) {
                    intent.setPageParams(params);
                }

                try {
                    // A StartAppException is only printed, so the caller gets no sign that the
                    // page failed to open.
                    QAP.d().p(ctx, intent);
                } catch (StartAppException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Returns true only when DebugUrlHandler accepts the URL for the current space, and in that
     * case QAPCustomDebugActivity is also started. A null URL returns false before any lookup.
     */
    public boolean handleDebugUrl(Activity activity, String url) {
        if (url == null) {
            return false;
        }

        String spaceId = SessionUtils.getSpaceId();

        DebugUrlHandler debugUrlHandler = new DebugUrlHandler();
        if (debugUrlHandler.handleUrl(spaceId, activity, url)) {
            QAPCustomDebugActivity.start(activity, SessionUtils.getSpaceId(), url);
            return true;
        }

        return false;
    }

    public void openUrl(Context ctx, String url) {
        this.openUrlPage(ctx, url, false, null, true);

    }

    public void openUrlWithParams(Context ctx, String url, JSONObject jsonObject) {
        this.openUrlPageWithParams(ctx, url, false, null, true, jsonObject);
    }

    public void openUrlWithTitle(Context ctx, String url, String title) {
        this.openUrlPage(ctx, url, false, title, true);
    }

    public void openUrlHideTitle(Context ctx, String url, boolean hideTitle) {
        this.openUrlPage(ctx, url, hideTitle, null, true);
    }

    /**
     * The work is handed to TaskLauncher and this method returns at once, so callers learn nothing
     * about the outcome.
     */
    public void openUrlPage(final Context ctx, final String url, final boolean hideTitlebar, final String modTitle, final boolean navigationBarView) {
        TaskLauncher.execute(() -> {
            openCommonUrlPage(ctx, url, hideTitlebar, modTitle, navigationBarView);
        }, "");
    }

    public void openUrlPageWithParams(final Context ctx, final String url, final boolean hideTitlebar, final String modTitle, final boolean navigationBarView, final JSONObject pageParam) {
        TaskLauncher.execute(() -> {
            openCommonUrlPageWithParams(ctx, url, hideTitlebar, modTitle, navigationBarView, pageParam);
        }, "");
    }

    public void openPageUrl(final Context ctx, final String linkUrl) {
        this.openUrlPage(ctx, linkUrl, false, null, true);
    }

    public void openPageByPath(Context ctx, String url) {
        String appKey = "100001";
        this.openAppPage(ctx, appKey, url);
    }

    public void openAppPage(Context ctx, String appKey, String url) {
        this.openQapPage(ctx, appKey, url, null);

    }

    /**
     * Unlike the URL openers, this first runs on the calling thread. It reschedules itself
     * directly on the main-looper handler and shares retryCount with the URL path.
     */
    public void openQapPage(final Context ctx, final String appKey, final String tarUrl, final JSONObject params) {
        if (shouldRetry(this.getInstance().isQapInitialized())) {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    QAPInstance.this.openQapPage(ctx, appKey, tarUrl, params);
                }
            }, 300L);
        } else {
            Log.e("QAPInstance", "openQapPage: try time" + retryCount);
            if (!this.getInstance().isQapInitialized()) {
                if (AppContextHolder.isDebugMode()) {
                    throw new RuntimeException("qap init fail");
                } else {
                    Log.e("QAPInstance", "openCommonUrlPage fail : qap init fail");
                }
            } else {
                Log.d("QAPInstance", "openQapPage: init finish");
                // The QAP app is looked up by the current space and the target URL. If none is
                // found, only an error is logged. Otherwise the app's own space, id and key go
                // into the intent, and params may be null.
                QAPApp app = QAP.d().e(SessionUtils.getSpaceId(), tarUrl);
                if (app != null) {
                    QAPAppPageIntent intent = new QAPAppPageIntent(4);
                    intent.setSpaceId(app.getSpaceId());
                    intent.setAppId(String.valueOf(app.getId()));
                    intent.setAppKey(app.getAppKey());
                    intent.setPageValue(tarUrl);
                    intent.setPageParams(params);

                    try {
                        QAP.d().p(ctx, intent);
                    } catch (StartAppException e) {
                        AppLogger.error(TAG, "openQapPage: " + e.getMessage());
                    } catch (Exception exception) {
                        AppLogger.error(TAG, "openQapPage: " + exception.getMessage());
                    }
                } else {
                    AppLogger.error(TAG, "openQapPage: qap is null ");
                }
            }
        }
    }

    public void setMainInterface(IMainInterface mBinder) {
        this.mainInterface = mBinder;
    }

    /**
     * The instance is created when this holder class is first loaded, which the JVM does once and
     * under a lock.
     */
    public static class SingletonHolder {
        private SingletonHolder() {

        }

        private static final QAPInstance INSTANCE = new QAPInstance();

        public static QAPInstance get() {
            return INSTANCE;
        }
    }

    /**
     * The retries above are posted to the main thread through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
}
