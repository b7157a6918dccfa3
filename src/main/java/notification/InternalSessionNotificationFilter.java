package notification;

import android.text.TextUtils;

import com.global.seller.center.foundation.session.LoginModule;
import com.taobao.message.orm_common.model.MessageModel;
import com.zalnotra.msg.ui.notification.filter.IMessageNotificationFilter;

/**
 * No notification for a message the signed-in seller sent (from this or another device).
 */
public class InternalSessionNotificationFilter implements IMessageNotificationFilter {

    @Override
    public boolean needShowNotification(MessageModel message) {
        return message != null && !TextUtils.equals(message.getSenderId(), LoginModule.getInstance().getUserId());
    }
}
