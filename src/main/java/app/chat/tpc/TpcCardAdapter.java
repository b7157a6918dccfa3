/*
 * Ties the card presenter base to TPCContent messages, passing the action dialog straight to the
 * superclass constructor and adding no behaviour.
 */
package app.chat.tpc;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

import com.zalnotra.msg.ui.component.messageflow.message.tpcard.TPCContent;

public class TpcCardAdapter extends MessageCardPresenter<TPCContent> {

    public TpcCardAdapter(MessageActionDialog dialog) {
        super(dialog);
    }

}
