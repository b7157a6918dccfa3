package com.taobao.taopai.tracking;

/**
 * Told by the compositor when a frame begins and ends, and as each render stage of the frame finishes.
 */
public interface CompositorStatistics {

    void onBeginFrame();

    void onEndFrame();

    void onRenderProgress(int progress);
}
