/*
 * Base for rich-content chat bubbles whose incoming and outgoing layouts differ. onCreate builds a
 * MessageFlowAdapter2 from the two layouts and the tag. Each bind then lets that adapter fill
 * common item data and visibility, using the list saved by onBindMessageVOList, picks a bubble
 * background from direction and status, inflates the subclass layout into a view stub, and calls
 * bindContent. Subclasses supply the layout id, supported types, holder creation, content
 * conversion and bindContent. onCreate must run before binding or getType, because both use the
 * adapter.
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
 * Rich content message view with separate left and right layouts
 */
public abstract class RichContentMessageView<RichMessageContent extends RichMessageContentInterface, Holder extends MessageViewHolder> extends MessageView<RichMessageContent, Holder> implements MessageContentConverter<RichMessageContent> {
    /**
     * Null until onCreate assigns it.
     */
    public MessageFlowAdapter2 adapter;
    public List<MessageVO> messages;

    public RichContentMessageView(String tag) {
        this.tag = tag;
    }

    public RichContentMessageView() {
        // The no-argument constructor uses an empty tag, which createAdapter then passes to the
        // adapter.
        tag = "";
    }

    public abstract void bindContent(MessageViewHolder holder, MessageVO<RichMessageContent> msg);

    /**
     * Overridable so subclasses can build the adapter with other layouts.
     */
    public MessageFlowAdapter2 createAdapter(Host host) {
        MessageFlowAdapter2 adapter = new MessageFlowAdapter2(host, getListenerList(), R.layout.chatting_item_abs_rich_content_msg_left,
                R.layout.chatting_item_abs_rich_content_msg_right, tag);
        return adapter;
    }

    public abstract int getLayoutResId();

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
        // Direction 0 uses the chatfrom backgrounds, with the error variant when status is 2;
        // every other direction uses chatto.
        if (msg.direction == 0) {
            if (msg.status == 2) {
                holder.contentView.setBackgroundResource(R.drawable.chatfrom_error_bg);
            } else {
                holder.contentView.setBackgroundResource(R.drawable.chatfrom_bg);
            }
        } else {
            holder.contentView.setBackgroundResource(R.drawable.chatto_bg);
        }
        try {
            ViewStub stub = holder.contentView.findViewById(R.id.tv_viewstub_item);
            // A ViewStub removes itself from the hierarchy when inflated, so only a fresh holder
            // finds it; recycled holders skip inflation and only rebind content.
            if (stub != null) {
                stub.setLayoutResource(getLayoutResId());
                stub.inflate();
            }
            bindContent(holder, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindMessageVOList(List<MessageVO> list) {
        messages = list;
    }

    /**
     * Dispatches synchronously to every listener, using the event name that MessageCardPresenter
     * handles as a content click.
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
        adapter = createAdapter(host);
    }

    @Override
    public void setTag(String tag) {
        // Keeps the adapter's biz type in step with the tag; before onCreate only the field
        // changes, and createAdapter later reads it.
        super.setTag(tag);
        if (adapter != null) {
            adapter.setBizType(tag);
        }
    }
}
