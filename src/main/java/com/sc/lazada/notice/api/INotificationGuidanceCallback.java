/*
 * Outcome callback for the notification guidance prompt: confirmed or cancelled.
 */
package com.sc.lazada.notice.api;

public interface INotificationGuidanceCallback {

    void onConfirmed();

    void onCancel();
}
