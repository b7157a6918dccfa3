package interaction;

import com.zalnotra.msg.ui.component.messageflow.message.pelrito.InteractionCardBinder;

import app.chat.ui.MessageActionDialog;

/**
 * Presenter of interaction cards: the interaction card binder's click report and long-click menu.
 */
public class InteractionMessageDelegate extends InteractionCardBinder {

    public InteractionMessageDelegate(MessageActionDialog actionDialog) {
        super(actionDialog);
    }
}
