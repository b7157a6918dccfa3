package notification;

import com.taobao.message.orm_common.model.MessageModel;
import com.zalnotra.msg.ui.notification.filter.IMessageNotificationFilter;

/**
 * Added as a notification filter while the conversation list is on screen: new messages show up
 * in the list itself, so none raises a notification then.
 */
public class NotificationListener implements IMessageNotificationFilter {

    @Override
    public boolean needShowNotification(MessageModel message) {
        return false;
    }
}
