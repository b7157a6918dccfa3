/*
 * Uses the "txt" entry of the message data as the summary, or a default localized string when the
 * message or its data map is null.
 */
package chat.message;

import android.content.Context;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.ripple.IMessageSummaryTransform;

public class TextMessageSummary implements IMessageSummaryTransform<MessageDO, CallContext> {

    public Context context;

    public TextMessageSummary(Context context) {
        this.context = context;
    }

    @Override
    public String getSummary(MessageDO messageDO, CallContext callContext) {
        if (messageDO != null && messageDO.messageData != null) {
            // String.valueOf gives the text "null" when the map has no "txt" entry; only a null
            // message or map reaches the fallback.
            return String.valueOf(messageDO.messageData.get("txt"));
        }
        return context.getString(R.string.im_pushtext_defaultmsg);
    }
}
