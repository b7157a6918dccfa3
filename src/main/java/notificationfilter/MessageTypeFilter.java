package notificationfilter;

import com.taobao.message.orm_common.model.MessageModel;
import com.zalnotra.msg.ui.notification.filter.IMessageNotificationFilter;

/**
 * No notification for a message of no known type (type 0 or less).
 */
public class MessageTypeFilter implements IMessageNotificationFilter {

    @Override
    public boolean needShowNotification(MessageModel message) {
        return message != null && message.getType() > 0;
    }
}
