/*
 * Callback that receives a named event together with the notification item it concerns.
 */
package com.sc.lazada.notice.revamp.dx;

import com.sc.lazada.notice.revamp.bean.NotificationItemInfo;

public interface OnDXEventListener {
    void onEvent(String eventName, NotificationItemInfo data);
}
