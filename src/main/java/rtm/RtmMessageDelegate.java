package rtm;

import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmContent;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

/**
 * Presenter of return cards: the card presenter's click report and long-click menu (the chat
 * screen adds the presenter that opens the return order).
 */
public class RtmMessageDelegate extends MessageCardPresenter<RtmContent> {

    public RtmMessageDelegate(MessageActionDialog actionDialog) {
        super(actionDialog);
    }
}
