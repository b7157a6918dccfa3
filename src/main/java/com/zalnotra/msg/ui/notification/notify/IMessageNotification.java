/*
 * Shows a notification for one given message model.
 */
package com.zalnotra.msg.ui.notification.notify;

import com.taobao.message.orm_common.model.MessageModel;

public interface IMessageNotification {

    void showNotification(MessageModel message);
}
