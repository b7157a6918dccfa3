/*
 * Binds the card presenter base to CyreTiaCard messages, handing the action dialog straight to the
 * superclass constructor.
 */
package cyretia;

import com.zalnotra.msg.ui.component.messageflow.message.cyretia.CyreTiaCard;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

public class CyreTiaBaseDelegate extends MessageCardPresenter<CyreTiaCard> {
    public CyreTiaBaseDelegate(MessageActionDialog messageActionDialog) {
        super(messageActionDialog);
    }
}
