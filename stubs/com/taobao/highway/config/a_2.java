// Stand-in for the event upload SDK (no registry serves it): its config, at its defaults (no config server here).
package com.taobao.highway.config;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** The config. */
    public static a_2 h() {
        return INSTANCE;
    }

    /** The minimum gap between two requests of an app, in seconds (none by default). */
    public float k(String appId) {
        return 0f;
    }
}
