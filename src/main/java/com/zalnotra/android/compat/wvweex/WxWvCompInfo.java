package com.zalnotra.android.compat.wvweex;

/**
 * A weex module or component, or a web-container plugin, to register: its class, the name it
 * registers under and the bundle it comes from.
 */
public class WxWvCompInfo {
    public final Class cls;
    public final String key;
    public final String bundleName;

    public WxWvCompInfo(Class cls, String key, String bundleName) {
        this.cls = cls;
        this.key = key;
        this.bundleName = bundleName;
    }
}
