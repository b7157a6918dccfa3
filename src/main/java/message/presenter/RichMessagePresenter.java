/*
 * Base for card presenters: it receives message events, tells click from long click by event name,
 * unwraps the message's content as the card's content type and passes it to an overridable hook.
 * Both hooks do nothing by default, so a subclass overrides only the gesture it reacts to. The
 * stored context is what subclasses navigate and track with.
 */
package message.presenter;

import android.content.Context;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

public abstract class RichMessagePresenter<RichMessageContent extends RichMessageContentInterface> extends MessagePresenter implements EventListener {
    public Context context;

    public RichMessagePresenter(Context ctx){
        context = ctx;
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.name) {
            case "message_click_content":
                // An event with no message is ignored; the content cast is unchecked because of
                // erasure, so content of another type only fails inside a subclass override.
                MessageVO messageVO = (MessageVO) event.object;
                if (null != messageVO) {
                    RichMessageContent content =  (RichMessageContent)messageVO.content;
                    onContentClick(content);
                }
                break;
            case "message_long_click_content":
                messageVO = (MessageVO) event.object;
                if (null != messageVO) {
                    RichMessageContent content =  (RichMessageContent)messageVO.content;
                    onContentLongClick(content);
                }
                break;
            default:
        }
        // Every event, matched or not, returns false.
        return false;
    }

    public void onContentClick(RichMessageContent richMessageContent){}

    public void onContentLongClick(RichMessageContent richMessageContent){}
}
