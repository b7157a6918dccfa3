package notification;

import com.taobao.message.orm_common.model.MessageModel;
import com.zalnotra.msg.ui.notification.filter.IMessageNotificationFilter;

import java.util.Map;

/**
 * No notification for a message whose sender the seller has blocked (the server marks it).
 */
public class BlacklistNotificationFilter implements IMessageNotificationFilter {

    @Override
    public boolean needShowNotification(MessageModel message) {
        Map<String, String> ext = message == null ? null : message.getExt();
        return ext == null || !"true".equalsIgnoreCase(ext.get("blocked"));
    }
}
