/*
 * Static environment settings: a channel id, a TTID built from it, app keys for the daily, pre and
 * online environments, and, for each environment, config-center hosts, fallback IPs and probe host
 * lists. The fields are public and not final, so any code can reassign them.
 */
package com.zalnotra.android;

import com.zalnotra.core.Config;

public class ConfigEnv {

    public static String CHANNEL = "600000";
    /**
     * Computed once at class initialization from the initial CHANNEL value. Reassigning CHANNEL
     * later does not change TTID.
     */
    public static String TTID = CHANNEL + Config.CHANNEL_MIDDLE_NAME
            + Config.VERSION_NAME;
    public static String DAILY_APP_KEY = "YOUR_DAILY_APP_KEY";
    public static String PRE_APP_KEY = "YOUR_APP_KEY";
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String ORANGE_DC_SERVER_DAILY = "orange-dc.shop.example";
    public static String ORANGE_DC_SERVER_PRE = "orange-dc-pre.shop.example";
    public static String ORANGE_DC_SERVER_ONLINE = "orange-dc.shop.example";
    public static String ORANGE_ACK_SERVER_DAILY = "orange-ack.shop.example";
    public static String ORANGE_ACK_SERVER_PRE = "orange-ack-pre.shop.example";
    public static String ORANGE_ACK_SERVER_ONLINE = "orange-ack.shop.example";

    public static String[] ORANGE_DC_VIPS = new String[]{"203.0.113.10", "203.0.113.11"};
    public static String[] ORANGE_ACK_VIPS = new String[]{"203.0.113.10", "203.0.113.11"};

    /**
     * ORANGE_PROBE_HOSTS_ONLINE refers to this same array object. Changing an element here also
     * changes the online list.
     */
    public static String[] ORANGE_PROBE_HOSTS_DAILY = new String[]{
            "acs-m.shop-th.example",
            "acs-m.shop-vn.example",
            "acs-m.shop-sg.example",
            "acs-m.shop-id.example",
            "acs-m.shop-ph.example",
            "acs-m.shop-my.example"};

    // daily and online share the same host array
    public static String[] ORANGE_PROBE_HOSTS_ONLINE = ORANGE_PROBE_HOSTS_DAILY;

    /**
     * Pre uses its own array of acs-wapa hosts, so editing it does not affect daily or online.
     */
    public static String[] ORANGE_PROBE_HOSTS_PRE = new String[]{
            "acs-wapa.shop-th.example",
            "acs-wapa.shop-vn.example",
            "acs-wapa.shop-sg.example",
            "acs-wapa.shop-id.example",
            "acs-wapa.shop-ph.example",
            "acs-wapa.shop-my.example"};
}
