/*
 * Declares a callback that receives a page event type and its timestamp.
 */
package com.zalnotra.android.apm;

/**
 * LAPM 页面事件监听
 */
public interface PageEventListener {

    void onPageEvent(int eventType, long timeStamp);
}
