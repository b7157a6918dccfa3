/*
 * Listens for message events and reacts only to "message_click_content". The clicked message's
 * content, cast to FollowContent, is passed to a handler with an empty body.
 */
package app.message.follow;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.follow.FollowContent;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

public class FollowClickPresenter extends MessagePresenter implements EventListener {
    public Context context;

    public FollowClickPresenter(Context context) {
        this.context = context;
    }

    /**
     * Returns false on every path, including after handling a click, so the event is never
     * reported as consumed. A null message object ends handling early.
     */
    @Override // com.taobao.message.uicommon.listener.EventListener
    public boolean onEvent(Event event) {
        String eventName = event.name;
        if (!eventName.equals("message_click_content")) {
            return false;
        }
        MessageVO messageVO = (MessageVO) event.object;
        if (messageVO == null) {
            return false;
        }
        onFollowContentClick((FollowContent) messageVO.content);
        return false;
    }

    // Clicks on follow content are consumed without further action.
    public final void onFollowContentClick(FollowContent followContent) {
    }
}
