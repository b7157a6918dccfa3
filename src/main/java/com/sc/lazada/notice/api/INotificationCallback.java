/*
 * Callback pair for reading notifications: success hands over non-null tab data, failure an
 * optional error code.
 */
package com.sc.lazada.notice.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.notice.api.bean.NotificationTabInfo;

public interface INotificationCallback {
    void onSuccess(@NonNull NotificationTabInfo data);

    void onFailed(@Nullable String errorCode);
}
