/*
 * Handles events from pre-sale message cards as a MessageCardPresenter built with a message action
 * dialog. For a "message_click_content" event that carries a message, it reads the click type from
 * arg0 and compares it with the view-order and pay-now values that the card's buttons send. Every
 * path returns false, so the event is reported as not consumed.
 */
package presale.ui;

import android.text.TextUtils;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;
import com.zalnotra.msg.ui.component.messageflow.message.presale.PreSaleContent;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

public class PreSaleClickHandler extends MessageCardPresenter<PreSaleContent> {

    public PreSaleClickHandler(MessageActionDialog actionDialog) {
        super(actionDialog);
    }

    @Override
    public boolean onEvent(Event event) {
        switch(event.name){
            case "message_click_content":
                MessageVO messageVO = (MessageVO) event.object;

                if (messageVO != null) {
                    String clickType = (String) event.arg0;
                    // An empty or missing click type ends handling early, before either
                    // comparison.
                    if (TextUtils.isEmpty(clickType)) {
                        return false;
                    }
                    if (clickType.equals("click_event_presale_vieworder")) {

                    } else if (clickType.equals("click_event_presale_paynow")) {

                    }
                }
                break;
        }
        return false;
    }
}
