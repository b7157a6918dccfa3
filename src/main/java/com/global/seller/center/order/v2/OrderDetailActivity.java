/*
 * Resolves an order id from the launching intent and hands it to the Flutter order detail page,
 * then closes itself at once so it never shows its own screen. The id is taken from the first
 * non-empty source, in this order: the "data" extra, the "orderId" extra, then the URI query
 * parameters "orderId", "orderid" and "tradeOrderId".
 */
package com.global.seller.center.order.v2;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.router.api.INavigatorService;

import app.context.AppContext2;
import service.ServiceLocator;

@Route(path = "/order/detail")
public class OrderDetailActivity extends FragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String data = getIntent().getStringExtra("data");
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(data)) {
            data = getIntent().getStringExtra("orderId");
        }
        // URI parameters are read only when no extra gave a value and the intent carries a URI.
        if (TextUtils.isEmpty(data) && getIntent().getData() != null) {
            data = getIntent().getData().getQueryParameter("orderId");
            if (TextUtils.isEmpty(data)) {
                data = getIntent().getData().getQueryParameter("orderId".toLowerCase());
            }
            if (TextUtils.isEmpty(data)) {
                data = getIntent().getData().getQueryParameter("tradeOrderId");
            }
        }
        // If every source is empty, the empty or null value is still passed on as "orderNumber".
        bundle.putString("orderNumber", data);
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, AppContext2.buildBaseUrl()
                        + "/flutter/orders/details"
                , bundle);
        // Finishing right after navigating keeps this activity out of the back stack.
        finish();
    }
}
