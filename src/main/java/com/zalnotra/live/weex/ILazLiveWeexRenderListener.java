package com.zalnotra.live.weex;

/**
 * Hears how the live page's weex render ended: degraded with the weex error, or rendered.
 */
public interface ILazLiveWeexRenderListener {
    void handlerDegrade(String errCode, String msg);

    void onRenderSuccess();
}
