/*
 * Message card presenter for red packet cards; it only passes the action dialog to the shared
 * presenter base.
 */
package chat.redpacket;

import com.zalnotra.msg.ui.component.messageflow.message.redpack.RedPacketCard;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

public class RedPacketDelegate extends MessageCardPresenter<RedPacketCard> {

    public RedPacketDelegate(MessageActionDialog messageActionDialog) {
        super(messageActionDialog);
    }
}
