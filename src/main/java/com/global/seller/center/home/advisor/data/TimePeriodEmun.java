/*
 * Time periods used by the dashboard data, each with a display value such as "1D" or "Today".
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;

/**
 * 时间维度
 */
public enum TimePeriodEmun implements Serializable {

    TIME_1D("1D"), TIME_1W("1W"), TIME_1M("1M"), TIME_3M("3M"), TIME_TODAY("Today"), TIME_YESTERDAY("Yesterday"), TIME_CUSTOM("Custom");

    private String value;

    TimePeriodEmun(String value) {
        this.value = value;
    }

    /**
     * "1D", "Today", "Custom" and "Yesterday" match their own values, but the week, month and
     * three-month periods match "7D", "30D" and "90D"; so "1W", null or any unknown text gives
     * TIME_1D.
     */
    public static TimePeriodEmun getTimeByValue(String value) {
        if (TIME_1D.value.equals(value)) {
            return TIME_1D;
        } else if ("7D".equals(value)) {
            return TIME_1W;
        } else if ("30D".equals(value)) {
            return TIME_1M;
        } else if ("90D".equals(value)) {
            return TIME_3M;
        } else if (TIME_TODAY.value.equals(value)) {
            return TIME_TODAY;
        } else if (TIME_CUSTOM.value.equals(value)) {
            return TIME_CUSTOM;
        } else if (TIME_YESTERDAY.value.equals(value)) {
            return TIME_YESTERDAY;
        } else {
            return TIME_1D;
        }
    }

    public String getValue() {
        return value;
    }
}
