package notification;

import com.taobao.message.orm_common.model.MessageModel;
import com.zalnotra.msg.ui.notification.filter.IMessageNotificationFilter;

/**
 * Added by the conversation list while it is in front: the list itself shows the new messages,
 * so none of them raises a notification meanwhile.
 */
public class NotificationListener implements IMessageNotificationFilter {

    @Override
    public boolean needShowNotification(MessageModel message) {
        return false;
    }
}
