package com.global.seller.center.business.message.floatingwindow;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.zalnotra.msg.ui.notification.INotificationInterceptProvider;

/**
 * The last notification intercept provider. Nothing in the program says which messages it takes
 * over, so it takes none: what the lock screen and the in-app window leave goes on to the system
 * notification.
 */
public class MessageNotificationInterceptor implements INotificationInterceptProvider {

    private static final MessageNotificationInterceptor INSTANCE = new MessageNotificationInterceptor();

    public static MessageNotificationInterceptor getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean needInterceptNotification(MessageModel model, SessionModel sessionModel) {
        return false;
    }

    @Override
    public void interceptNotification(MessageModel model, SessionModel sessionModel) {
    }
}
