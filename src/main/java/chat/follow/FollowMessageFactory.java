/*
 * Presenter for follow message cards that adds nothing to MessageCardPresenter beyond passing it
 * the action dialog.
 */
package chat.follow;

import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowContent;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;

public class FollowMessageFactory extends MessageCardPresenter<FollowContent>
{
    public FollowMessageFactory(MessageActionDialog actionDialog)
    {
        super(actionDialog);
    }
}
