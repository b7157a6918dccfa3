/*
 * Opens a page from a DinamicX event. After the base tracking and an open_page analytics event,
 * the first argument picks the kind of target and the second gives the path or URL. "native"
 * builds a URL from the app's scheme and host with the decoded path and navigates to it. "website"
 * adds an environment-specific base to relative URLs, then navigates, first asking for location
 * permission when the URL matches one domain substring. Any other first argument leads only to the
 * tracking.
 */
package com.global.seller.center.order.v2.chameleon.event;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.order.v2.OrderDisplayHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.taobao.android.dinamicx.DXRuntimeContext;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import permission.PermissionRequest2;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;
import java.util.Map;

public class DXGmOpenPageEventHandler extends BaseDXEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        super.handleEvent(event, args, runtimeContext);
        AnalyticsTracker.sendEvent("Page_Order_V2", "open_page");
        Context context = runtimeContext.e();
        if (context != null && args != null) {
            // equalsIgnoreCase means "Native" or "NATIVE" also match; args[1] is read only inside
            // the branches.
            if ("native".equalsIgnoreCase(String.valueOf(args[0]))) {
                INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                if (navigatorService != null) {
                    // The path is decoded before building, and the whole URL is decoded again
                    // afterwards, so escapes in args[1] reach the navigator unescaped. E.g. path
                    // "%2Forder%2Fdetail" becomes "/order/detail" under the app's scheme and host.
                    String url = new Uri.Builder()
                            .authority(AppContext2.getHost())
                            .scheme(AppContext2.getScheme())
                            .path(Uri.decode(String.valueOf(args[1]))).build().toString();
                    url = Uri.decode(url);
                    navigatorService.navigate(context, url);
                    Map<String, String> keyMap = new HashMap<>();
                    keyMap.put("url", url);
                    AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "open_page_native", keyMap);
                }
            } else if ("website".equalsIgnoreCase(String.valueOf(args[0]))) {
                INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
                if (navigatorService != null) {
                    String url = String.valueOf(args[1]);
                    // A URL that does not start with "http" is treated as relative and only has a
                    // base put in front of it. Paths containing portal/logistic get
                    // OrderDisplayHelper's base URL for the current environment; others get the
                    // configured H5 domain. E.g. "/x" becomes the domain followed by "/x".
                    if (!url.startsWith("http")) {
                        if (url.contains("portal/logistic")) {
                            url = OrderDisplayHelper.getBaseUrl(EnvConfig.getEnvType()) + url;
                        } else {
                            url = AppConfigManager.getInstance().getQapConfig().getH5Domain(EnvConfig.getEnvType()) + url;
                        }
                    }
                    // These URLs need location permission first: coarse only from API 31, coarse
                    // and fine below that. Navigation happens only in onGranted, and onDenied does
                    // nothing.
                    if(url.contains("logistics.example")){
                        String[] permissions;
                        if (Build.VERSION.SDK_INT >= 31) {
                            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                        } else {
                            permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                        }
                        // An effectively final copy is needed by the anonymous Runnable, because
                        // url may have been reassigned above.
                        final String finalUrl = url;
                        PermissionRequest2.request(context, permissions)
                                .onGranted(new Runnable() {
                                    @Override
                                    public void run() {
                                        navigatorService.navigate(context, finalUrl);
                                        AnalyticsTracker.sendEvent("Page_Order_V2", "open_page_web_drop_off");
                                    }
                                })
                                .onDenied(new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                })
                                .start();
                    }else{
                        // Other website URLs open right away, and the final URL, with any base
                        // added, is logged as the url property.
                        navigatorService.navigate(context, url);
                        Map<String, String> keyMap = new HashMap<>();
                        keyMap.put("url", url);
                        AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "open_page_web", keyMap);
                    }

                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(final Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
