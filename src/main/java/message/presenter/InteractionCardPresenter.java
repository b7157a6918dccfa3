/*
 * Binds the shared rich-message click dispatch to interaction card content, where a click does
 * nothing and a long click keeps the inherited no-op.
 */
package message.presenter;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionContent;

public class InteractionCardPresenter extends RichMessagePresenter<InteractionContent> {

    public InteractionCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onContentClick(InteractionContent interactionContent) {

    }
}
