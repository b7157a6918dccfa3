package notificationfilter;

import com.taobao.message.orm_common.model.MessageModel;
import com.zalnotra.msg.ui.notification.filter.IMessageNotificationFilter;

/**
 * No notification for a message sent longer ago than the timeout (one delivered late by a sync).
 */
public class TimeoutNotificationFilter implements IMessageNotificationFilter {

    public final long timeoutMillis;

    public TimeoutNotificationFilter(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public boolean needShowNotification(MessageModel message) {
        return message != null && (timeoutMillis <= 0 || System.currentTimeMillis() - message.getSendTime() <= timeoutMillis);
    }
}
