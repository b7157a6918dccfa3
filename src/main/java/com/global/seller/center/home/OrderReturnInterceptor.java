/*
 * Rewrites navigation requests for the /order path so that they open the returns-only order list
 * when asked to, and passes every other request through unchanged.
 */
package com.global.seller.center.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.global.seller.center.middleware.core.nav.Chain;
import com.global.seller.center.middleware.core.nav.Interceptor;

public class OrderReturnInterceptor implements Interceptor {
    @Override
    public Chain intercept(Chain chain) {
        Uri uri = chain.request();
        if (uri != null && "/order".equalsIgnoreCase(uri.getPath())) {
            boolean toReturnOrders = false;
            Bundle bundle = chain.getTokenBundle();
            if (bundle != null) {
                String tab = bundle.getString("tab");
                // A non-empty tab in the token bundle takes priority over the url's tab query. For
                // example, /order?tab=return with no tab in the bundle gives true. A null bundle
                // skips both checks.
                if("return".equalsIgnoreCase(!TextUtils.isEmpty(tab) ? tab : uri.getQueryParameter("tab"))) {
                    toReturnOrders = true;
                } else {
                    String tabnamelist = bundle.getString("tabnamelist");
                    tabnamelist = TextUtils.isEmpty(tabnamelist) ? uri.getQueryParameter("tabnamelist") : tabnamelist;
                    // tabnamelist is matched by prefix, so a value such as "return,all" also
                    // selects returns.
                    if(!TextUtils.isEmpty(tabnamelist) && tabnamelist.startsWith("return")) {
                        toReturnOrders = true;
                    }
                }
            }

            if(toReturnOrders) {
                Uri.Builder builder = chain.request().buildUpon();
                builder.appendQueryParameter("onlyReturnOrders", "true");
                return chain.proceed(builder.build(), null);
            }

            if(OrderPageConfig.isOnlyReturnOrders()) {
                // When this config is set, the path is replaced with order_v3 and the returns-only
                // flag is added.
                return chain.proceed(uri.buildUpon().path("order_v3").appendQueryParameter("onlyReturnOrders", "true").build(), null);
            }
        }
        return chain;
    }
}
