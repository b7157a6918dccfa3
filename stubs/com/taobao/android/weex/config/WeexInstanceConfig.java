// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): WeexInstanceConfig, with only what the app calls.
package com.taobao.android.weex.config;

public class WeexInstanceConfig {
    public Object getUnicornConfig() { return null; }
    public void setUnicornConfig(WeexUnicornConfig p0) { }
}
