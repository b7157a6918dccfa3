/*
 * Summarizes a system notice as a localized prefix followed by the "txt" entry of its message
 * data. It uses a default localized string when the message or its data is null.
 */
package chat.message;

import android.content.Context;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class SystemNoticeSummary implements IMessageSummaryTransform<MessageDO, CallContext> {

    public Context context;

    public SystemNoticeSummary(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO messageDO, CallContext callContext) {
        if (messageDO != null && messageDO.messageData != null) {
            // A missing "txt" entry still appends the text "null" after the prefix.
            String summary = String.valueOf(messageDO.messageData.get("txt"));
            return context.getString(R.string.im_pushtext_systemnotice) + summary;
        }
        return context.getString(R.string.im_pushtext_defaultmsg);
    }
}
