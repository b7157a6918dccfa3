package com.zalnotra.msg.ui.notification;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;

/**
 * Takes over a message's notification, for example to show it on the lock screen or in the app.
 */
public interface INotificationInterceptProvider {

    boolean needInterceptNotification(MessageModel model, SessionModel sessionModel);

    void interceptNotification(MessageModel model, SessionModel sessionModel);
}
