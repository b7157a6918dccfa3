/*
 * Shows change-of-information chat cards: isSupportType claims messages of type "10010", convert
 * builds their CoiContent from the message map, and bindContent fills the card's title, order row
 * and address.
 */
package coi;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.coicard.CoiContent;
import com.shop.sellercenter.R;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Map;

import app.chat.flow.RichContentMessageView;

/**
 * Change-of-information cards, type 10010: the order and the address it names.
 */
public class CoiMessageView extends RichContentMessageView<CoiContent, MessageViewHolder> {

    public CoiMessageView(String tag) {
        super(tag);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.chatting_item_coi_viewstub;
    }

    @Override
    public void bindContent(MessageViewHolder holder, MessageVO<CoiContent> msg) {
        // The address is three lines of content fields joined by spaces; for example name Ana,
        // phone 123, details A and B, city X and country Y give "Ana 123\nA B\nX Y". Each setter
        // returns the holder, which lets the calls chain.
        holder.setTextString(R.id.tv_coi_title, msg.content.title)
                .setImageUrl(R.id.iv_coi_order_icon, msg.content.orderIcon)
                .setTextString(R.id.tv_coi_order_title, msg.content.orderTitle)
                .setTextString(R.id.tv_coi_order_price, msg.content.orderPrice)
                .setTextString(R.id.tv_coi_address, msg.content.addrUserName + " " + msg.content.addrPhone + "\n"
                        + msg.content.addrDetail1 + " " + msg.content.addrDetail2 + "\n"
                        + msg.content.addrCity + " " + msg.content.addrCountry);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.createViewHolder(parent, viewType);
    }

    @Override
    public CoiContent convert(Map<String, Object> map, Map<String, String> ext) {
        // The ext map is not read, so only the message map fills the content.
        return new CoiContent().fromMap(map);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // A null message is not taken, and neither is any other type, a null type included.
        return messageVO != null && TextUtils.equals(messageVO.type, "10010");
    }
}
