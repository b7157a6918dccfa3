/*
 * Opens URLs requested by mini-app pages through the host app's navigator. Each attempt is tracked
 * as a success or a failure, together with the URL and, when the context is a GarberoActivity, the
 * app id.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.triver.GarberoActivity;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.global.seller.center.middleware.core.nav.Dragon;

import java.util.HashMap;
import java.util.Map;

public class LazRouterProxyImpl implements IRouterProxy {

    @Override
    public void openURL(Context context, Page page, String url, Bundle options, Bundle params) {
        // With a null context nothing is tracked or opened.
        if (context != null) {
            Map<String, String> trackInfo = new HashMap<>();
            if (context instanceof GarberoActivity) {
                String appId = ((GarberoActivity) context).getAppId();
                trackInfo.put("appId", appId);
            }
            trackInfo.put("url", url);
            if (isValidUrl(url)) {
                MiniAppTracker.VelreRiaTrack.trackNavigateToOutside(trackInfo);
                Dragon.navigation(context, url).start();
            } else {
                MiniAppTracker.VelreRiaTrack.trackNavigateToOutsideFail(trackInfo);
            }
        }
    }

    /**
     * Only null or empty counts as invalid. A string such as " " passes and is handed to
     * navigation.
     */
    public final boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return true;
    }
}
