/*
 * Copies each named value from com.drabelio.builder.R.integer into a same-named public, static,
 * non-final int when IntegerRes first initializes; readers then share these writable fields, which
 * cannot act as compile-time constants.
 */
package com.drabelio.dfp;

public final class IntegerRes {
    public static int abc_config_activityDefaultDur = com.drabelio.builder.R.integer.abc_config_activityDefaultDur;
    public static int abc_config_activityShortDur = com.drabelio.builder.R.integer.abc_config_activityShortDur;
    public static int cancel_button_image_alpha = com.drabelio.builder.R.integer.cancel_button_image_alpha;
    public static int config_tooltipAnimTime = com.drabelio.builder.R.integer.config_tooltipAnimTime;
    public static int status_bar_notification_info_maxnum = com.drabelio.builder.R.integer.status_bar_notification_info_maxnum;

    public IntegerRes() {
    }
}
