/*
 * Presenter for InteractionContent message cards that passes the action dialog to
 * MessageCardPresenter and keeps its menu behaviour. DxMsgCardDelegate sends its content
 * long-click events only to listeners of this type.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import app.chat.flow.MessageCardPresenter;
import app.chat.ui.MessageActionDialog;
import com.zalnotra.msg.ui.component.messageflow.message.interactioncard.InteractionContent;
import com.taobao.message.uicommon.model.MessageVO;

public class InteractionCardBinder extends MessageCardPresenter<InteractionContent>
{

    public InteractionCardBinder(MessageActionDialog cm) {
        super(cm);
    }



    @Override
    public void showMessageMenu(MessageVO<InteractionContent> messageVO) {
        super.showMessageMenu(messageVO);

    }

}
