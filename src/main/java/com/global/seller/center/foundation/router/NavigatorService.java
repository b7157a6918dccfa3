/*
 * Opens a link string on behalf of callers. Every entry point runs a role-permission check first,
 * then navigateInternal normalizes the scheme and tries its prefix branches in order; the first
 * match wins. Links can go to a Flutter page, a native route, a mini app, an own-package VIEW
 * intent or the Play Store. Anything unmatched goes to the web container, with PDF and qap
 * rewrites applied first. A requestCode of -1 means no result is expected.
 */
package com.global.seller.center.foundation.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.service.WVCoreEventFilter;
import android.taobao.windvane.service.WVEventService;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.container.flutter.api.IFlutterContainerService;
import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.permission.role.IRolePermissionService;
import com.global.seller.center.router.api.INavigatorService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.context.AppContext2;
import app.toast.ToastUtils2;
import config.NavConfig;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

@Route(path = "/router/navigator")
public class NavigatorService implements INavigatorService {

    private final static String TAG = "Navigator";

    @Override
    public boolean navigate(Context context, String url) {
        LogHelper.trace(TAG,"open  url: " + url);
        return navigate(context, url, null);
    }

    @Override
    public boolean navigate(Context context, String url, Bundle arguments) {
        LogHelper.trace(TAG,"open  url: " + url);
        return navigateWithPermissionCheck(context, false, -1, url, arguments);
    }

    @Override
    public boolean navigateThoughSecurityCheck(Context context, String url, Bundle arguments) {
        LogHelper.trace(TAG,"open  url: " + url);
        return navigateWithPermissionCheck(context, true, -1, url, arguments);
    }

    @Override
    public boolean navigateForResult(Activity context, int requestCode, String url, Bundle arguments) {
        return navigateWithPermissionCheck(context, false, requestCode, url, arguments);
    }

    @Override
    public void init(Context context) {
    }

    /**
     * 权鉴之后再跳转
     */
    public final boolean navigateWithPermissionCheck(Context context, boolean isSecurityCheck, int requestCode, String sLinkUrl, Bundle bundle) {
        LogHelper.trace(TAG,"open  url: " + sLinkUrl);
        if (context == null || TextUtils.isEmpty(sLinkUrl)) {
            return false;
        }
        IRolePermissionService service = ServiceLocator.getInstance().getService(IRolePermissionService.class);
        if (service.checkNewPermission(sLinkUrl)) {
            return navigateInternal(context, isSecurityCheck, requestCode, sLinkUrl, bundle);
        } else {
            service.showNoPermissionUI();
            return false;
        }
    }

    /**
     * The branch order matters, because one URL can satisfy several tests. The return value says a
     * route was dispatched, not that the target opened.
     */
    public final boolean navigateInternal(Context context, boolean isSecurityCheck, int requestCode, String sLinkUrl, Bundle bundle) {
        // Normalizes the fixed app scheme to the current scheme and host before any prefix test.
        sLinkUrl = SchemeResolver.resolveScheme(sLinkUrl);
        if (sLinkUrl.startsWith(NavConfig.getNativeUrlPrefix())) {
            //flutter
            String flutterHost;
            // Drops a ".dev" suffix (4 characters), so "x.dev" becomes "x"; the pattern below then
            // accepts the host with or without ".dev".
            String host = AppContext2.getHost();
            if (host != null && host.endsWith(".dev")) {
                flutterHost = host.substring(0, host.length() - 4);
            } else {
                flutterHost = host;
            }

            // The host is placed in the regex unescaped, so its dots match any character. find()
            // with the ^ anchor only matches at the start of the URL.
            Pattern pattern = Pattern.compile("^" + AppContext2.getScheme() + "://" + flutterHost + "(.dev)?/flutter");
            Matcher matcher = pattern.matcher(sLinkUrl);
            // flutter路由匹配 scheme://host(.dev)?/flutter/xxx
            if (matcher.find()) {
                Map<String, Object> flutterParams = new HashMap<>();
                Uri uri = NavUri.get().url(sLinkUrl).build();
                // Query parameters are copied into the bundle as strings and overwrite caller
                // values with the same key. A bundle is created only when a query exists.
                if (!uri.getQueryParameterNames().isEmpty()) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    // getQueryParameter 路由ULR中的参数
                    for (String key : uri.getQueryParameterNames()) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }

                if (bundle != null && !bundle.isEmpty()) {
                    for (String key : bundle.keySet()) {
                        Object object = bundle.get(key);
                        // Strings and other Serializable values pass through as they are; anything
                        // else reaches Flutter as its String.valueOf text.
                        if (object instanceof Serializable) {
                            flutterParams.put(key, object);
                        } else {
                            flutterParams.put(key, String.valueOf(object));
                        }
                    }
                }
                // Removes the 8-character "/flutter" prefix, so the path "/flutter/shop/list"
                // gives "/shop/list".
                String flutterUrl = uri.getPath().substring(8);
                ServiceLocator.getInstance().getService(IFlutterContainerService.class)
                        .gotoFlutterContainer(context, flutterUrl, flutterParams, requestCode > -1 ? requestCode : -1);
            } else {
                // 调试环境下替换为当前 host
                if (AppContext2.isDebug() && !AppContext2.getHost().endsWith(".dev")) {
                    sLinkUrl = sLinkUrl.replace("sellerapp.example", AppContext2.getHost());
                }
                sLinkUrl = sLinkUrl.replace("order/v3","order_v3");
                Dragon.navigation(context, NavUri.get().url(sLinkUrl))
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .bundle(bundle)
                        .startForResult(requestCode);
            }
            // True is returned whichever sub-branch ran, once the native prefix matched.
            return true;
        } else if (sLinkUrl.contains("native.m.sellerapp.example")) {
            Dragon.navigation(context, NavUri.get().url(sLinkUrl))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .bundle(bundle)
                    .start();
            return true;
        } else if (sLinkUrl.startsWith(NavConfig.getMiniAppUrlPrefix())) {
            //miniapp
            IDynamicService iDynamicService = ServiceLocator.getInstance().getService(IDynamicService.class);

            // If the dynamic feature is already installed, the mini app opens at once; otherwise
            // it is downloaded first, which needs an Activity.
            if (iDynamicService.isFeatureInstalled(context, "photoeditor")) {
                ServiceLocator.getInstance().build("/mini_app/activity")
                        .withString("mini_original_url", sLinkUrl)
                        .navigation(context);
                AnalyticsTracker.sendEvent("MiniApp","miniapp_open_only");
            } else {
                if (!(context instanceof Activity)) {
                    LogHelper.trace(TAG, "mini app feature launch needs an Activity context");
                    return false;
                }
                AnalyticsTracker.sendEvent("MiniApp","miniapp_open_start");
                // A fixed copy for the callbacks, since sLinkUrl is reassigned in this method and
                // cannot be captured.
                String originalUrl = sLinkUrl;
                iDynamicService.launch((Activity) context, "photoeditor", new OnLaunchListener() {
                    @Override
                    public void onSuccess() {
                        ServiceLocator.getInstance().getService(IContainerService.class).reInitUcCoreIfNeed();
                        if (ServiceLocator.getInstance().getService(IContainerService.class).isUCSupport()) {
                            ServiceLocator.getInstance().build("/mini_app/activity")
                                    .withString("mini_original_url", originalUrl)
                                    .navigation(context);
                            AnalyticsTracker.sendEvent("MiniApp","miniapp_open_succ1");
                        } else {
                            // When the UC core is not ready yet, navigation waits for its prepared
                            // event. The listener removes itself so the mini app opens only once.
                            WVEventService.getInstance().addEventListener(new WVCoreEventFilter() {
                                @Override
                                public void onUCCorePrepared() {
                                    super.onUCCorePrepared();
                                    WVEventService.getInstance().removeEventListener(this);
                                    ServiceLocator.getInstance().build("/mini_app/activity")
                                            .withString("mini_original_url", originalUrl)
                                            .navigation(context);
                                    AnalyticsTracker.sendEvent("MiniApp","miniapp_open_succ2");
                                }
                            });
                        }
                        AppMonitor.Alarm.commitSuccess("MiniApp", "uc_download", "");
                    }

                    @Override
                    public void onFailure() {
                        AnalyticsTracker.sendEvent("MiniApp","miniapp_open_fail");
                        AppMonitor.Alarm.commitFail("MiniApp", "uc_download", "", "");
                        ToastUtils2.showLongToastText(context,"Please ensure that your network can connect to google services " +
                                "and try again. Or use PC ASC instead.");
                    }
                });
            }

            // True is returned before the asynchronous launch finishes; a later failure only shows
            // a toast.
            return true;
        } else if (sLinkUrl.startsWith("/")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage(context.getApplicationInfo().packageName);
                String sUri = "http://native.m.sellerapp.example";
                sLinkUrl = sLinkUrl.startsWith("/") ? sUri + sLinkUrl : sLinkUrl;
                Uri contentUri = Uri.parse(sLinkUrl);
                intent.setData(contentUri);
                // NEW_TASK allows starting from a non-Activity context; a result is requested only
                // when there is both an Activity and a non-negative request code.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (requestCode > -1 && context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                return true;
            } catch (Exception e) {
                LogHelper.trace(TAG,e.getMessage());
                return false;
            }
        } else if (sLinkUrl.startsWith("https://m.sellercenter.example/m/deeplink/sellerapp/url")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage(context.getApplicationInfo().packageName);
            Uri contentUri = Uri.parse(sLinkUrl);
            intent.setData(contentUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (requestCode > -1 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
            return true;
        } else if (sLinkUrl.startsWith("https://play.google.com/store/apps/details")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri contentUri = Uri.parse(sLinkUrl);
                try {
                    String sUri = "market://details?id=";
                    Uri marketUrl = Uri.parse(sUri + contentUri.getQueryParameter("id"));
                    intent.setData(marketUrl);
                    if (requestCode > -1 && context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                } catch (ActivityNotFoundException anf) {
                    intent.setData(contentUri);
                    if (requestCode > -1 && context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
                return true;
            } catch (Exception e) {
                LogHelper.trace(TAG,e.getMessage());
                return false;
            }
        }

        // open pdf files through the Google Docs viewer
        if (sLinkUrl.endsWith("pdf")) {
            sLinkUrl = "http://docs.google.com/viewer?url=" + sLinkUrl;
        }

        //处理qap协议
        if (sLinkUrl.startsWith("qap")) {
            IContainerService localContainerService = ServiceLocator.getInstance().getService(IContainerService.class);
            sLinkUrl = localContainerService.convertQAP2Http(sLinkUrl);
        }

        IContainerService containerService = ServiceLocator.getInstance().getService(IContainerService.class);

        // The caller's bundle is not passed to the web container, and the result is always
        // reported as true.
        containerService.gotoContainerPage(context, isSecurityCheck, requestCode, sLinkUrl, null);
        return true;

    }
}
