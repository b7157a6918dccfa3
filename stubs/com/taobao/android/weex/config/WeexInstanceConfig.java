// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): settings of an instance.
package com.taobao.android.weex.config;

public class WeexInstanceConfig {
    private WeexUnicornConfig unicornConfig;

    public WeexUnicornConfig getUnicornConfig() {
        return unicornConfig;
    }

    public void setUnicornConfig(WeexUnicornConfig config) {
        this.unicornConfig = config;
    }
}
