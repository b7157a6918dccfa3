package com.zalnotra.android.apm;

/**
 * 启动完成且首页展现后回调
 */
public interface RealStartupFinishListener {

    /**
     * @param nextPageTriggered 是否有后续页面展现
     */
    void onFinish(boolean nextPageTriggered);
}
