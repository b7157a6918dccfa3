/*
 * Base for rich-content messages that use one no-sender layout for both directions. onCreate
 * builds a MessageFlowAdapter2 that receives the same layout twice plus the tag. Each bind lets
 * the adapter fill common data and visibility from the list saved by onBindMessageVOList, then
 * inflates the subclass layout into the view stub on the first bind of a holder and calls
 * bindContent. Unlike the left/right variant, no bubble background is set. The adapter exists only
 * after onCreate, so binding and getType depend on it having run.
 */
package app.chat.flow;

import android.view.ViewGroup;
import android.view.ViewStub;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.shop.sellercenter.R;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;

import app.chat.ui.MessageFlowAdapter2;

import java.util.List;
import java.util.Map;

/**
 * Rich content message view using the layout without sender
 */
public abstract class RichContentNoSenderView<RichMessageContent extends RichMessageContentInterface, Holder extends MessageViewHolder> extends MessageView<RichMessageContent, Holder> implements MessageContentConverter<RichMessageContent> {
    /**
     * Null until onCreate assigns it.
     */
    public MessageFlowAdapter2 adapter;
    public List<MessageVO> messages;

    /**
     * The only constructor, so every subclass must pass a tag.
     */
    public RichContentNoSenderView(String tag) {
        this.tag = tag;
    }

    public abstract void bindContent(MessageViewHolder holder, MessageVO<RichMessageContent> msg);

    @Override
    public abstract boolean isSupportType(MessageVO msg);

    @Override
    public abstract Holder onCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(Holder holder, final MessageVO<RichMessageContent> msg, int viewType) {
        super.onBindViewHolder(holder, msg, viewType);
        if (holder == null) {
            return;
        }
        adapter.bindData(holder, msg, viewType);
        adapter.updateItemVisibility(holder, messages, viewType);
        try {
            ViewStub stub = holder.contentView.findViewById(R.id.tv_viewstub_item);
            // The stub is present only before its first inflation, so a reused holder keeps its
            // earlier content layout and is only rebound.
            if (stub != null) {
                stub.setLayoutResource(getLayoutResId());
                stub.inflate();
            }
            bindContent(holder, msg);
        } catch (Exception e) {
            // Errors from inflation or bindContent are printed and swallowed rather than stopping
            // the list bind.
            e.printStackTrace();
        }
    }

    public abstract int getLayoutResId();

    @Override
    public void onBindMessageVOList(List<MessageVO> list) {
        messages = list;
    }

    /**
     * Sends a content-click event synchronously to each registered listener.
     */
    public void fireClickEvent(MessageVO msg) {
        List<EventListener> eventListeners = getListenerList();
        Event event = new Event<>("message_click_content", msg);
        for (EventListener listener : eventListeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public int getType(MessageVO<RichMessageContent> messageVO, int i) {
        return adapter.getItemViewType(messageVO, i);
    }

    @Override
    public abstract RichMessageContent convert(Map<String, Object> content, Map<String, String> summary);

    @Override
    public void onCreate(Host host) {
        super.onCreate(host);
        // The tag is read once here, and this class does not override setTag, so a tag set later
        // does not reach the adapter.
        adapter = new MessageFlowAdapter2(host, getListenerList(), R.layout.chatting_item_abs_rich_content_msg_no_sender
                , R.layout.chatting_item_abs_rich_content_msg_no_sender,tag
        );
    }
}
