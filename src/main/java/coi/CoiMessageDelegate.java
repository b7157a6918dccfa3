package coi;

import com.zalnotra.msg.ui.component.messageflow.message.coicard.CoiContent;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

/**
 * Presenter of change-of-information cards: the card presenter's click report and long-click menu.
 */
public class CoiMessageDelegate extends MessageCardPresenter<CoiContent> {

    public CoiMessageDelegate(MessageActionDialog actionDialog) {
        super(actionDialog);
    }
}
