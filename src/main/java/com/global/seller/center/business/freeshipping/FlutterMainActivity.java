/*
 * Reads the route query parameter from the launching URI, forwards to the matching screen and then
 * finishes itself on every path. Missing or unknown routes show a long toast instead of
 * navigating.
 */
package com.global.seller.center.business.freeshipping;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.global.seller.center.business.freeshipping.freeshipping.FreeShippingActivity;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import config.NavConfig;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

public class FlutterMainActivity extends AbsBaseActivity {

    public static final String ROUTE_KEY = "route";
    private final static String logTag = "FlutterActivity";
    private final static String FREE_SHIPPING_ROUTE = "free_shipping";
    private final static String ORDER_REVIEW_ROUTE = "order_review";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing URI and an empty route each end the activity right away with their own
        // message.
        Uri uri = getIntent().getData();
        if (uri == null) {
            Toast.makeText(this, getResources().getString(FreeShippingResourceIds.string.lazada_freeshipping_cant_open_page_url_is_null), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        String inner_page_route = uri.getQueryParameter(ROUTE_KEY);
        if (StringUtils2.isEmpty(inner_page_route)) {
            Toast.makeText(this, getResources().getString(FreeShippingResourceIds.string.lazada_freeshipping_cant_open_page_route_is_null), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // free_shipping starts FreeShippingActivity directly. order_review builds a /managereview
        // URI from NavConfig's scheme and host and navigates with the application context. Any
        // other value shows the not-configured message.
        switch (inner_page_route) {
            case FREE_SHIPPING_ROUTE:
                startActivity(new Intent(this, FreeShippingActivity.class));
                finish();
                break;
            case ORDER_REVIEW_ROUTE:
                Dragon.navigation(getApplicationContext(), NavUri.get()
                        .scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/managereview")).start();
                finish();
                break;
            default:
                Toast.makeText(this, getResources().getString(FreeShippingResourceIds.string.lazada_freeshipping_cant_open_page_route_not_configured), Toast.LENGTH_LONG).show();
                finish();
        }
    }
}
