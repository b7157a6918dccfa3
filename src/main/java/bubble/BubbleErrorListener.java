/*
 * Handles long clicks on message bubbles. When the event carries a MessageVO whose tag is a
 * MessageDO, it opens the action dialog for that message with delete as the only option, labelled
 * with the localized delete text; any other event is left unhandled.
 */
package bubble;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.Collections;

import app.chat.ui.MessageActionDialog;

/**
 * A long click on a bubble that can't be shown offers to delete the message.
 */
public class BubbleErrorListener extends MessagePresenter implements EventListener {
    public final MessageActionDialog actionDialog;

    public BubbleErrorListener(MessageActionDialog actionDialog) {
        this.actionDialog = actionDialog;
    }

    @Override
    public boolean onEvent(Event<?> event) {
        // All three checks must pass before the casts below; a message whose tag is not a
        // MessageDO falls through to false.
        if ("message_long_click_content".equals(event.name) && event.object instanceof MessageVO
                && ((MessageVO) event.object).tag instanceof MessageDO) {
            // The action and label lists pair by position, so "delete" is shown with the localized
            // delete label.
            actionDialog.showOperationDialog((MessageDO) ((MessageVO) event.object).tag,
                    Collections.singletonList("delete"),
                    Collections.singletonList(actionDialog.getString(R.string.lazada_im_btn_delete)), null);
            // True marks the event consumed; false lets other listeners handle it.
            return true;
        }
        return false;
    }
}
