/*
 * Abstract message view that also converts content; it keeps the latest list the framework binds
 * in a public field so subclasses can read neighbouring messages.
 */
package app.chat.flow;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import java.util.List;

public abstract class MessageListView<T, Holder extends MessageViewHolder> extends MessageView<T, Holder> implements MessageContentConverter<T> {

    public List<MessageVO> messages;

    @Override
    public void onBindMessageVOList(List<MessageVO> list) {
        // Only the reference is stored, so later changes to that list are seen through this field.
        this.messages = list;
    }
}
