package com.zalnotra.msg.ui.notification.filter;

import com.taobao.message.orm_common.model.MessageModel;

/**
 * Decides whether a new message shows a notification.
 */
public interface IMessageNotificationFilter {

    boolean needShowNotification(MessageModel message);
}
