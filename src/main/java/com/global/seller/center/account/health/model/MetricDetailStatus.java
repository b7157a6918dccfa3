/*
 * Lists the metric detail states, each pairing a string value with a color resource; only
 * UNHEALTHY uses the error color, while the other two use black.
 */
package com.global.seller.center.account.health.model;

import com.shop.sellercenter.R;

public enum MetricDetailStatus {
    HEALTHY("healthy", R.color.black),
    IMPROVE("improve", R.color.black),
    UNHEALTHY("unhealthy", R.color.laz_account_health_error);
    public String value;
    public int color;
    MetricDetailStatus(String value, int color) {
        this.value = value;
        this.color = color;
    }
}
