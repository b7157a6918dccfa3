package share;

import com.zalnotra.msg.ui.component.messageflow.message.sharecard.ShareContent;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

/**
 * Presenter of shared cards: the card presenter's click report and long-click menu.
 */
public class ShareMessageDelegate extends MessageCardPresenter<ShareContent> {

    public ShareMessageDelegate(MessageActionDialog actionDialog) {
        super(actionDialog);
    }
}
