/*
 * Declares a callback that receives one integer event code.
 */
package com.zalnotra.android.apm;

/**
 * LAPM 其他事件监听（前后台切换等）
 */
public interface OtherApmEventListener {

    void onEvent(int event);
}
