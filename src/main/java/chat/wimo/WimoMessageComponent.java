/*
 * Binds the generic MessageCardPresenter to WimoContent and only passes the message action dialog
 * to its constructor.
 */
package chat.wimo;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

import com.zalnotra.msg.ui.component.messageflow.message.wimocard.WimoContent;

public class WimoMessageComponent extends MessageCardPresenter<WimoContent> {
    public WimoMessageComponent(MessageActionDialog messageActionDialog) {
        super(messageActionDialog);
    }
}
