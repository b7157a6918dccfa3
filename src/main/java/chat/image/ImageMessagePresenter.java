/*
 * Reacts to events from the image message component: a long click on content opens an action menu,
 * and an "aus_get_url" event stores the resolved image URL in the message's local data and saves
 * it through the conversation's message service. The conversation id from the constructor selects
 * both the call context and the service instance.
 */
package chat.image;

import android.text.TextUtils;

import com.zalnotra.msg.ui.component.messageflow.message.image.ImageContent;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.BaseMessageService;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.ServiceBus;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.chat.ui.MessageActionDialog;

/**
 * 订阅ImageMessageComponent组件的事件
 */
public class ImageMessagePresenter extends MessagePresenter implements EventListener {

  public MessageActionDialog menuHandler;
  public String conversationId;

  public ImageMessagePresenter(String conversationId, MessageActionDialog menuHandler) {
    this.conversationId = conversationId;
    this.menuHandler = menuHandler;
  }

  /**
   * 长按菜单
   */
  public final void showLongClickMenu(MessageVO<ImageContent> messageVO) {
    // The message's tag must hold its MessageDO, or this cast fails.
    MessageDO messageDO = (MessageDO) messageVO.tag;
    List<String> actionList = new ArrayList<>();
    List<String> actionNameList = new ArrayList<>();

    // Status 13 offers resend and, by the check below, never recall; delete is always offered and
    // Report only for direction 1.
    if (messageDO.messageStatus == 13) {
      actionList.add("resend");
      actionNameList.add(menuHandler.getString(R.string.lazada_im_btn_resend));
    }

    actionList.add("delete");
    actionNameList.add(menuHandler.getString(R.string.lazada_im_btn_delete));

    if (messageVO.direction == 1) {
      actionList.add("Report");
      actionNameList.add(menuHandler.getString(R.string.im_biz_report_title));
    }

    if (messageDO.messageStatus != 13) {
      // Recall needs direction 0 and a send time within 120000 ms of now in either direction: a
      // message sent 90 s ago shows it, one sent 150 s ago does not.
      if ((Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= 120000)
          && messageVO.direction == 0) {//可撤回
        actionList.add("recall");
        actionNameList.add(menuHandler.getString(R.string.global_im_recall_title));
      }
    }
    menuHandler.showOperationDialog(messageDO, actionList, actionNameList, null);
  }

  /**
   * 更新真实的url地址
   */
  public final void updateRealImageUrl(MessageDO messageDO, String url) {
    // A null message or empty URL does nothing. The local data map is created on first use, and
    // the message is saved as a one-item list.
    if (messageDO != null && !TextUtils.isEmpty(url)) {
      final List<MessageDO> messageDOs = new ArrayList<>();
      if (messageDO.localData == null) {
        messageDO.localData = new HashMap<>();
      }
      messageDO.localData.put("realImageUrl", url);
      messageDOs.add(messageDO);
      CallContext callContext = CallContext.obtain(conversationId);
      BaseMessageService messageService = ServiceBus.getInstance().get(BaseMessageService.class,
          conversationId);
      messageService.updateMessageList(messageDOs, null, callContext);
    }
  }

  @Override
  public boolean onEvent(Event event) {
    switch (event.name) {
      case "message_long_click_content":
        showLongClickMenu((MessageVO) event.object);
        break;
      case "aus_get_url":
        MessageVO<ImageContent> messageVO = (MessageVO) event.object;
        updateRealImageUrl((MessageDO) messageVO.tag, (String) event.arg1);
        break;
    }
    // Returns false for every event, handled or not.
    return false;
  }
}
