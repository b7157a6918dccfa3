/*
 * Handles long clicks on rich messages by building parallel lists of operation keys and localized
 * labels, then handing both lists to the host dialog.
 */
package chat.rich.message;

import com.zalnotra.msg.ui.component.messageflow.message.rich.RichContent;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.List;

import app.chat.ui.MessageActionDialog;

/**
 * RichMessage菜单
 *
 */

public class RichMessageMenuPresenter extends MessagePresenter implements EventListener {
    public MessageActionDialog host;
    public RichMessageMenuPresenter(MessageActionDialog host){
        this.host = host;
    }

    public final void showContextMenu(MessageVO<RichContent> vo) {
        // The view object's tag must hold a MessageDO, or this cast fails.
        MessageDO messageDO = (MessageDO) vo.tag;
        List<String> operations = new ArrayList<>();
        List<String> labelList = new ArrayList<>();
        // Status 13 offers resend first, and recall is offered only for other statuses.
        if (messageDO.messageStatus == 13) {
                operations.add("resend");
                labelList.add(this.host.getString(R.string.lazada_im_btn_resend));
            }
        operations.add("delete");
        labelList.add(this.host.getString(R.string.lazada_im_btn_delete));

        // Recall also needs direction 0 and a send time within two minutes (120000 ms) of now;
        // Math.abs lets future send times count too.
        if(messageDO.messageStatus!= 13 && Math.abs(System.currentTimeMillis()-messageDO.sendTime)<=1000*60*2 && vo.direction == 0 ) {
            operations.add("recall");
            labelList.add(this.host.getString(R.string.global_im_recall_title));
        }

        // Keys and labels share indexes, so both lists must gain items in the same order.
        this.host.showOperationDialog(messageDO,operations,labelList,null);
    }

    @Override
    public boolean onEvent(Event event) {
        // Only the long-click event opens the menu, and the method returns false in every case.
        String eventName = event.name;
        switch (eventName) {
            case "message_long_click_content":
                this.showContextMenu((MessageVO) event.object);
        }

        return false;
    }
}
