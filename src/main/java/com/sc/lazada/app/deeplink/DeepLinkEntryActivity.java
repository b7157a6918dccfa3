/*
 * Receives external VIEW deep links, maps the URI path to an in-app destination, starts that
 * navigation and then closes itself without showing any UI. The known paths lead to the main
 * message tab, the feed page, a free-shipping Flutter route, an arbitrary H5 URL opened through
 * the security-checked navigator, or a fixed web page. Unknown paths, non-VIEW intents and intents
 * without data start nothing. Every navigation uses the context from AppContext2 rather than this
 * activity.
 */
package com.sc.lazada.app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;

import app.context.AppContext2;
import config.NavConfig;
import service.ServiceLocator;

/**
 * DeepLinkEntryActivity
 * <p>
 * 深链跳转的中间页，这里处理三方跳转后的地址映射
 */
public class DeepLinkEntryActivity extends Activity {
    public static final String TAG = "DeepLinkEntryActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        Uri data = getIntent().getData();
        // Only VIEW intents that carry a URI are routed; any other intent falls straight through
        // to finish().
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            String path = data.getPath();

            LogHelper.debug(TAG, "path = " + path);

            // A null or empty path skips routing entirely, which also keeps a null String from
            // reaching the switch, where it would throw a NullPointerException.
            if (!TextUtils.isEmpty(path)) {
                switch (path) {
                    // 跳转到首页消息tab
                    case "/m/deeplink/lazadaseller/chat/imwindow":
                        Dragon.navigation(AppContext2.getContext(), NavUri.get().url(NavConfig.getNativeUrlPrefix() + "/main?gotomessagetab=true")).start();
                        break;

                    // 跳转到 feed 主页
                    case "/m/deeplink/lazadaseller/feed/content-generator":
                        Dragon.navigation(AppContext2.getContext(), NavUri.get().url(NavConfig.getNativeUrlPrefix() + "/feed/feedmain")).start();
                        break;

                    //自由包邮
                    case "/m/deeplink/lazadaseller/freeshipping/list":
                        Dragon.navigation(AppContext2.getContext(), NavUri.get().url(NavConfig.getNativeUrlPrefix() + "/flutter?route=free_shipping")).start();
                        break;

                    //跳转h5页面
                    case "/m/deeplink/lazadaseller/openH5Page":
                        // The destination comes from the "url" query parameter; when it is absent
                        // or empty, nothing is opened.
                        String targetUrl = data.getQueryParameter("url");
                        if (!TextUtils.isEmpty(targetUrl)) {
                            ServiceLocator.getInstance().getService(INavigatorService.class).navigateThoughSecurityCheck(AppContext2.getContext(), targetUrl, null);
                        }
                        break;

                    case "/m/deeplink/lazadaseller/livemonitor/datawar":
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), "https://seller.example/m/ba?navbar=%7B%22visible%22%3A+false%7D#/overview/homepage");
                        break;

                    default:
                        break;
                }
            }
        }

        // Reached on every branch, including unmatched paths and ignored intents, so the activity
        // closes right after dispatching.
        finish();
    }
}
