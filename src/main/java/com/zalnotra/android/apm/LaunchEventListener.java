package com.zalnotra.android.apm;

/**
 * LAPM onLaunchChanged 事件监听
 */
public interface LaunchEventListener {

    /**
     * LAPM event 回调时机
     *
     * @param isColdStart 是否冷启动
     */
    void onFinish(boolean isColdStart);
}
