// Stand-in for the Weex 2 rendering engine SDK (outside code that no registry serves): drawing settings of an instance.
package com.taobao.android.weex.config;

public class WeexUnicornConfig {
    public enum RenderMode {
        texture, image, surface
    }

    private RenderMode renderMode = RenderMode.texture;

    public void setRenderMode(RenderMode mode) {
        this.renderMode = mode;
    }

    public RenderMode getRenderMode() {
        return renderMode;
    }
}
