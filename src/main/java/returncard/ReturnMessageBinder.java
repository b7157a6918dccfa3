/*
 * Picks chat messages of type "10008", builds their content from the message map and shows the
 * content's title in the card layout. isSupportType decides which messages this binder takes,
 * convert turns a message's map into an RtmContent, onCreateViewHolder gets its holder from the
 * adapter, and bindContent writes the title into that holder.
 */
package returncard;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmContent;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import app.chat.flow.RichContentMessageView;

/**
 * Return (refund order) cards, type 10008: the title; a click opens the return order.
 */
public class ReturnMessageBinder extends RichContentMessageView<RtmContent, MessageViewHolder> {

    public ReturnMessageBinder(String tag) {
        super(tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_rtm_viewstub;
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<RtmContent> msg) {
        holder.setTextString(R.id.tv_rtm_title, msg.content.title);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public RtmContent convert(Map<String, Object> map, Map<String, String> ext) {
        // The ext map is not read; the content is filled only from the message's own map.
        return new RtmContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // A null message is never supported, and the type must equal "10008" exactly.
        return messageVO != null && TextUtils.equals(messageVO.type, "10008");
    }
}
