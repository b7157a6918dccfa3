/*
 * A callback that receives one PageLifecycle event per call.
 */
package com.taobao.message.uicommon.listener;

import com.taobao.message.uicommon.type.PageLifecycle;

public interface OnPageLifecycleEventListener {
    void onLifecycleEvent(PageLifecycle event);
}
