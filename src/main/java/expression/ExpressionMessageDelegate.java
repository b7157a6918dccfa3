package expression;

import com.zalnotra.msg.ui.component.messageflow.message.express.ExpressionContent;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

/**
 * Presenter of expression messages: the card presenter's click report and long-click menu.
 */
public class ExpressionMessageDelegate extends MessageCardPresenter<ExpressionContent> {

    public ExpressionMessageDelegate(MessageActionDialog actionDialog) {
        super(actionDialog);
    }
}
