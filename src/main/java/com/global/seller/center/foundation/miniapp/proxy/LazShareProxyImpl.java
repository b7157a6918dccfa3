/*
 * Shares a mini-app page by rewriting the app's start URL with a fixed spm value, taking title,
 * description and logo from the share content or the app's own metadata, sending an analytics hit
 * and passing the result to the share service. lastShareTime drops calls within one second of the
 * previous share.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.proxy.IShareProxy;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import service.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

public class LazShareProxyImpl implements IShareProxy {
    /**
     * Milliseconds of the last completed share; set only at the end, so a throttled call or an
     * exception leaves it unchanged.
     */
    public long lastShareTime = 0L;

    @Override
    public void share(Context context, Page page, IShareProxy.ShareContent2 shareInfo, IShareListener iShareListener) {
        // ignore repeated share requests within one second
        if ((System.currentTimeMillis() - lastShareTime) < 1000) return;
        LogHelper.debug("LazShareProxyImpl", "share page=" + page.toString() + "shareInfo=" + shareInfo.url);
        String startUrl = page.getApp().getStartUrl();
        Uri uri = Uri.parse(startUrl);
        if (uri != null && uri.getQueryParameter(SPM_URL) != null) {
            startUrl = startUrl.replace(uri.getQueryParameter(SPM_URL), SPM_URL_VALUE_TOP_SHARE);
        } else if (uri != null && uri.getQueryParameter(SPM) != null) {
            startUrl = startUrl.replace(uri.getQueryParameter(SPM), SPM_URL_VALUE_TOP_SHARE);
        } else {
            startUrl = startUrl + (startUrl.indexOf('?') >= 0 ? "&" : "?") + SPM + "=" + SPM_URL_VALUE_TOP_SHARE;
        }
        String host = uri.getHost();
        // For the lazada or mini host, every occurrence of that host text in the URL becomes
        // https.
        if (LAZADA.equals(host) || MINI.equals(host)) {
            startUrl = startUrl.replace(host, "https");
        }
        String title = !TextUtils.isEmpty(shareInfo.title) ? shareInfo.title : page.getApp().getAppName();
        String desc = !TextUtils.isEmpty(shareInfo.subTitle) ? shareInfo.subTitle : page.getApp().getAppDesc();
        String logo = !TextUtils.isEmpty(shareInfo.imageUrl) ? shareInfo.imageUrl : page.getApp().getAppLogo();
        String appId = page.getApp().getAppId();
        Map<String, String> properties = new HashMap<>();
        if ("button".equals(shareInfo.source)) {
            properties.put("from", "button");
        }
        properties.put("mini_app_id", appId);
        // The hit carries the app id, plus from=button for button-triggered shares.
        Map<String, String> build = new UTOriginalCustomHitBuilder("miniapp_page",
                2101, "miniapp_share", null, null, properties).build();
        UTAnalytics.getInstance().getDefaultTracker().send(build);
        IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
        // Without a share service nothing is shared, yet the throttle timestamp is still set.
        if (shareService != null) {
            shareService.shareUrl(context, startUrl, ONE_HOUR_SECONDS, title, logo, "", desc);
        }
        lastShareTime = System.currentTimeMillis();
    }

    private static final String SPM = "spm";
    private static final String SPM_URL = "spm-url";
    private static final String SPM_URL_VALUE_TOP_SHARE = "a211g0.miniapp_page.top.share";
    private static final String LAZADA = "lazada";
    private static final String MINI = "mini";
    private static final int ONE_HOUR_SECONDS = 3600;
}
