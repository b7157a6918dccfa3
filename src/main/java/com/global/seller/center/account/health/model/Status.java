/*
 * Maps each severity level to the color and drawable resources used to render it. Each constant
 * fixes six resource ids: a main color and logo, plus a background, logo, text color and arrow for
 * notification rows. Callers pick a constant and read the ids through the getters; nothing is
 * computed at runtime.
 */
package com.global.seller.center.account.health.model;

import com.shop.sellercenter.R;

public enum Status {
    /**
     * ERROR is the only level with its own notification background and arrow, and the only one
     * whose notification text uses the error color rather than black.
     */
    ERROR(R.color.laz_account_health_error, R.drawable.ic_account_health_error, R.drawable.laz_account_health_notification_error, R.drawable.ic_account_health_notification_error, R.color.laz_account_health_error, R.drawable.ic_account_health_red_arrow),
    /**
     * WARN and INFO share the notification background, black text and default arrow, and differ
     * only in main color, logo and notification logo.
     */
    WARN(R.color.laz_account_health_warn, R.drawable.ic_account_health_warn, R.drawable.laz_account_health_user_point_bg, R.drawable.ic_account_health_orange_warn, R.color.black, R.drawable.ic_account_health_arrow),
    INFO(R.color.laz_account_health_info, R.drawable.ic_account_health_info, R.drawable.laz_account_health_user_point_bg, R.drawable.ic_account_health_blue_info, R.color.black, R.drawable.ic_account_health_arrow);

    Status(int color, int logo, int notificationBg, int notificationLogo, int notificationTextColor, int notificationArrow) {
        this.color = color;
        this.logo = logo;
        this.notificationBg = notificationBg;
        this.notificationLogo = notificationLogo;
        this.notificationTextColor = notificationTextColor;
        this.notificationArrow = notificationArrow;
    }

    private int color;
    private int logo;

    private int notificationBg;
    private int notificationLogo;
    private int notificationTextColor;
    private int notificationArrow;

    public int getColor() {
        return color;
    }

    public int getLogo() {
        return logo;
    }

    public int getNotificationArrow() {
        return notificationArrow;
    }

    public int getNotificationBg() {
        return notificationBg;
    }

    public int getNotificationLogo() {
        return notificationLogo;
    }

    public int getNotificationTextColor() {
        return notificationTextColor;
    }
}
