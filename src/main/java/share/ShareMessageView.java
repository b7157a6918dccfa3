/*
 * Renders chat messages of type "10021" as share cards. isSupportType selects those messages,
 * convert builds a ShareContent from the message body map, and bindContent writes that content's
 * icon URL, title and description into the card's views. View holders come from the adapter.
 */
package share;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.sharecard.ShareContent;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import app.chat.flow.RichContentMessageView;

/**
 * Shared cards, type 10021: icon, title and description.
 */
public class ShareMessageView extends RichContentMessageView<ShareContent, MessageViewHolder> {

    public ShareMessageView(String tag) {
        super(tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_share_viewstub;
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<ShareContent> msg) {
        // msg.content is the ShareContent that convert produced; each setter returns the holder,
        // so the three bindings chain.
        holder.setImageUrl(R.id.iv_share_icon, msg.content.iconUrl)
                .setTextString(R.id.tv_share_title, msg.content.title)
                .setTextString(R.id.tv_share_desc, msg.content.desc);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public ShareContent convert(Map<String, Object> map, Map<String, String> ext) {
        // Only the body map fills the content; the ext map is not read.
        return new ShareContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // The type is compared as a string, and a null message is rejected before its type is
        // read.
        return messageVO != null && TextUtils.equals(messageVO.type, "10021");
    }
}
