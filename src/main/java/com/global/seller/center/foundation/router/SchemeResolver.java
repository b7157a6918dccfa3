package com.global.seller.center.foundation.router;

import android.text.TextUtils;

import app.context.AppContext2;

public class SchemeResolver {

    public static String resolveScheme(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("sellerapp://sellerapp.example")) {
            //判断是否是开发环境
            String flutterHost;
            String host = AppContext2.getHost();
            if (host != null && host.endsWith(".dev")) {
                flutterHost = host.substring(0, host.length() - 4);
            } else {
                flutterHost = host;
            }
            url = url.replaceFirst("sellerapp://sellerapp.example", AppContext2.getScheme() + "://" + flutterHost);
        }
        return url;
    }
}
