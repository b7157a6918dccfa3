/*
 * Renders messages of type "bubble_error" in the message flow as ordinary text bubbles and
 * replaces their content with a fixed localized notice. A MessageFlowAdapter2 built in onCreate,
 * with a left and a right layout, creates the holders, picks the view type and binds the common
 * data. onCreate must therefore run before any holder is created or bound, or bubbleBinder is
 * still null.
 */
package bubble;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.List;

import app.chat.ui.MessageFlowAdapter2;

/**
 * Shows a message of type "bubble_error" as a text bubble saying that it can't be shown, on the
 * sender's side like any other bubble.
 */
public class BubbleErrorView extends MessageView<MessageVO, MessageViewHolder> {
    public PageHandler pageHandler;
    public MessageFlowAdapter2 bubbleBinder;

    public BubbleErrorView(PageHandler pageHandler, String tag) {
        this.pageHandler = pageHandler;
        // The tag is passed to the binder in onCreate; the other constructor leaves it unset.
        this.tag = tag;
    }

    public BubbleErrorView(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    @Override
    public void onCreate(Host host) {
        super.onCreate(host);
        // The view's listener list goes to the binder so that events raised from the bubble reach
        // those listeners.
        bubbleBinder = new MessageFlowAdapter2(host, getListenerList(), R.layout.chatting_item_msg_text_left,
                R.layout.chatting_item_msg_text_right, tag);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = bubbleBinder.createViewHolder(parent, viewType);
        // A long click on the content text goes through the binder's listener, which is the route
        // to the message actions.
        holder.getView(R.id.tv_chatcontent_real).setOnLongClickListener(bubbleBinder.getLongClickListener());
        return holder;
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // Null messages and other types are not handled; the type must match "bubble_error"
        // exactly, case included.
        return messageVO != null && TextUtils.equals("bubble_error", messageVO.type);
    }

    @Override
    public int getType(MessageVO<MessageVO> messageVO, int position) {
        // The binder decides the view type, and with it the left or right layout.
        return bubbleBinder.getItemViewType(messageVO, position);
    }

    @Override
    public void onBindMessageVOList(List<MessageVO> list) {
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, MessageVO<MessageVO> messageVO, int position) {
        super.onBindViewHolder(holder, messageVO, position);
        bubbleBinder.bindData(holder, messageVO, position);
        // Set after bindData so the fixed notice replaces whatever text the binder put in the
        // content view.
        holder.setTextString(R.id.tv_chatcontent_real, bubbleBinder.getContext().getString(R.string.chatting_msg_bubble_error));
    }
}
