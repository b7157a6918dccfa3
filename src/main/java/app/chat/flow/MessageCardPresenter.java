/*
 * Handles click and long-press events on rich message cards in a chat list. A long press builds
 * two index-aligned lists, action keys and localized labels, from the stored message's status,
 * send time and direction, and hands both to the host dialog. A content click first runs the
 * overridable click hook, then collects message, card, sender and timing details into a map and
 * reports it to the monitoring tracker as "IM_Card_Click". onEvent returns false for every event.
 */
package app.chat.flow;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.zalnotra.msg.ui.component.messageflow.message.productcard.ProductContent;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherContent;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import app.chat.ui.MessageActionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type parameter only narrows the content type used in the MessageVO casts; the host dialog
 * supplies both the label strings and the menu display.
 */
public class MessageCardPresenter<RichMessageContent extends RichMessageContentInterface>
        extends MessagePresenter implements EventListener {
    public MessageActionDialog host;

    public MessageCardPresenter(MessageActionDialog host) {
        this.host = host;
    }

    /**
     * Empty hook for subclasses; it runs before the click is reported, so whatever it does happens
     * ahead of the tracking call.
     */
    public void onContentClicked(MessageVO<RichMessageContent> message) {
    }

    /**
     * Unlike onEvent, this casts the tag without an instanceof check, so callers must pass a
     * message whose tag is a MessageDO.
     */
    public void showMessageMenu(MessageVO<RichMessageContent> messageVO) {
        MessageDO messageDO = (MessageDO) messageVO.tag;
        // Values and names are always added in pairs, so position i in one list matches position i
        // in the other.
        List<String> menuValues = new ArrayList<>();
        List<String> menuNames = new ArrayList<>();
        if (messageDO.messageStatus == 13) {
            menuValues.add("resend");
            menuNames.add(host.getString(R.string.lazada_im_btn_resend));
        }
        menuValues.add("delete");
        menuNames.add(host.getString(R.string.lazada_im_btn_delete));
        // The absolute value lets a send time slightly in the future still count as recent; for
        // example, a message sent 90,000 ms ago gives a diff of 90000, which is within 120000, so
        // an outgoing (direction 0), non-failed message gets "recall".
        long diff = Math.abs(System.currentTimeMillis() - messageDO.sendTime);
        //messagestatus: 13 发送失败
        if (messageDO.messageStatus != 13 && diff <= (2 * 60 * 1000) && (messageVO.direction == 0)) {//2min
            menuValues.add("recall");
            menuNames.add(host.getString(R.string.global_im_recall_title));
        }
        host.showOperationDialog(messageDO, menuValues, menuNames, null);
    }

    @Override
    public boolean onEvent(Event event) {
        // Event names other than the two handled here fall to the default branch and are ignored.
        switch (event.name) {
            case "message_click_content":
                MessageVO<RichMessageContent> messageVO = (MessageVO<RichMessageContent>) event.object;
                onContentClicked(messageVO);
                // cardType set here is overwritten with the same messageVO.type when the tag is a
                // MessageDO.
                Map map = new HashMap<>();
                map.put("msgId", ((MessageVO<RichMessageContent>) event.object).code.getId());
                map.put("cardType", ((MessageVO<RichMessageContent>) event.object).type);
                // objectId is the product item id or the voucher id; for any other content type
                // the key is left out of the report.
                if (((MessageVO<RichMessageContent>) event.object).content instanceof ProductContent) {
                    map.put("objectId", ((ProductContent) ((MessageVO<RichMessageContent>) event.object).content).itemId);
                }
                if (((MessageVO<RichMessageContent>) event.object).content instanceof VoucherContent) {
                    map.put("objectId", ((VoucherContent) ((MessageVO<RichMessageContent>) event.object).content).voucherId);
                }
                // The extra fields are added only for MessageDO tags; numeric times and read
                // status are stored as strings by concatenating with "".
                if (messageVO.tag instanceof MessageDO) {
                    MessageDO messageDO = (MessageDO) messageVO.tag;
                    // fromAppKey is copied only when the body extension map exists and has the
                    // key.
                    if (messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAppKey")) {
                        map.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
                    }
                    map.put("messageId", messageDO.messageCode.getId());
                    map.put("senderId", messageVO.senderId);
                    map.put("receiverId", messageDO.receiverId);
                    map.put("cardType", messageVO.type);
                    map.put("sendTime", messageDO.sendTime + "");
                    map.put("currentTime", System.currentTimeMillis() + "");
                    map.put("readStatus", messageDO.readStatus + "");
                }
                ConfigManager.getInstance().getMessageUTTrackProvider().onIMMonitorReport("IM_Card_Click", map
                );
                break;
            case "message_long_click_content":
                showMessageMenu((MessageVO<RichMessageContent>) event.object);
                break;
            default:
                break;
        }
        return false;
    }
}
