// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): settings of an instance.
package com.taobao.android.weex_framework;

public class MUSInstanceConfig {
    public enum RenderMode {
        texture, image, surface
    }
}
