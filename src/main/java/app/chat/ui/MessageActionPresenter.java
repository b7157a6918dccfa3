/*
 * Handles user actions from the message flow: resending or deleting failed messages, sending typed
 * text, refreshing the list and tracking content clicks. onEvent first offers each event to an
 * optional next listener, then skips names in the ignore set, then dispatches by event name.
 * Resend and delete go to the shared MessageFlowRepository, while new text goes through the
 * SendMessageHandler. The context is used both for string resources and to build the resend
 * dialog.
 */
package app.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.chat.message.MessageFactory;

import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.shop.sellercenter.R;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.FeaturePresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.permission.UTUtils;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessageActionPresenter extends FeaturePresenter implements EventListener {
    public EventListener nextListener;
    public SendMessageHandler sendHandler;
    public MessageFlowView view;
    public MessageFlowRepository repository;

    public Context context;

    /**
     * Event names for which onEvent returns false without handling, but only after the next
     * listener has declined them. Because it is a set, adding a name twice has no extra effect.
     */
    public Set<String> ignoredEvents = new HashSet<>();



    public MessageActionPresenter(Context context, MessageFlowRepository repository, MessageFlowView view, SendMessageHandler handler) {
        this.context = context;
        this.repository = repository;
        this.view = view;
        this.sendHandler = handler;
    }


    public void ignoreEvent(String event) {
        ignoredEvents.add(event);
    }


    public void ignoreEvents(Set<String> ignoreEvents) {
        for (String event : ignoreEvents) {
            ignoreEvent(event);
        }
    }

    public boolean isIgnored(String event) {
        return ignoredEvents.contains(event);
    }

    public boolean shouldHandle(String event) {
        return !isIgnored(event);
    }


    public final void handleHeadImgClick(MessageVO data) {
        MessageDO messageDO = (MessageDO) data.tag;
    }


    public final void showResendDialog(final MessageVO message) {
        MessageDO newMessage = (MessageDO) message.tag;
        if (newMessage == null) {
            return;
        }
        if (2 == (message.status)) { //失败消息才需要重试

            // Only the exact string "true" under warn suppresses the dialog.
            if (newMessage.bodyExt != null && newMessage.bodyExt.containsKey("warn") && "true".equals(newMessage.bodyExt.get("warn"))) {
                return;
            }

            // This checks the message's own messageStatus, which is separate from the view-level
            // status tested above. A value of 2 here also suppresses the dialog.
            if (newMessage.messageStatus == 2) {
                return;
            }

            // The item order fixes the which indexes below: 0 resend, 1 delete, 2 cancel. Cancel
            // has no case, so it only closes the dialog.
            String[] items = {context.getResources().getString(R.string.lazada_im_btn_resend), context.getResources().getString(R.string.lazada_im_btn_delete), context.getResources().getString(R.string.lazada_im_btn_cancel)};
            Dialog dialog = new AlertDialog.Builder(context)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    List<MessageDO> list = new ArrayList<>();
                                    list.add(((MessageDO) message.tag));
                                    // Resends the same MessageDO object with create mode 1 rather
                                    // than building a new message.
                                    repository.sendMessage(list, 1);
                                    break;
                                case 1:
                                    List<Code> removeList = new ArrayList<>();
                                    removeList.add(((MessageDO) message.tag).messageCode);
                                    repository.removeMessages(removeList);
                                    break;
                            }
                        }
                    })
                    .create();
            // Touching outside the dialog does not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    public final void sendTextMessage(String text) {
        // Null, empty and whitespace-only text is dropped. The original, untrimmed text is what
        // gets passed on, e.g. "  hi " stays as is.
        if (text == null || text.trim().length() <= 0){
            return;
        }

        MessageDO messageDO = MessageFactory.buildPairMessage(text, "", null, null);
        List<MessageDO> data = new ArrayList<>();
        data.add(messageDO);
        // New text goes through the send handler, unlike resend, which calls
        // repository.sendMessage directly.
        sendHandler.onSendMessage(data);
    }

    public void setNextListener(EventListener nextListener) {
        this.nextListener = nextListener;
    }

    @Override
    public boolean onEvent(Event event) {
        // If the next listener consumes the event, nothing else is handled here, except that
        // click_event_coi_dialog_send still becomes a text message. Example: the next listener
        // returns true for that event with object "hi", so "hi" is sent and true is returned.
        if(nextListener != null && nextListener.onEvent(event)){
            if(TextUtils.equals(event.name, "click_event_coi_dialog_send")){
                sendTextMessage(event.object.toString());
            }
            return true;
        }
        // The ignore set is consulted only after the next listener declined, so it cannot block
        // events the next listener consumes.
        if(isIgnored(event.name)) {
            return false;
        }
        switch (event.name) {
            case "message_click_resend"://重发
                showResendDialog((MessageVO) event.object);
                break;
            case "message_click_headimg": //头像点击
                handleHeadImgClick((MessageVO) event.object);
                break;
            case "event_long_click_translation":
                // For this event the only action is a refresh of the list view.
                view.notifyDataSetChanged();
                break;
            case "click_event_coi_dialog_send":
                sendTextMessage(event.object.toString());
                break;
            case "message_click_content":
                // Tracking happens only when the object is a MessageVO wrapping a MessageDO. Any
                // other click is ignored.
                if(event.object instanceof MessageVO && ((MessageVO) event.object).tag instanceof MessageDO) {
                    MessageVO messageVO = (MessageVO) event.object;
                    MessageDO messageDO = (MessageDO) ((MessageVO) event.object).tag;
                    HashMap<String, String> args = new HashMap<>();
                    // fromAppKey is added only when present in bodyExt. The numeric fields below
                    // are turned into strings by concatenation.
                    if(messageDO.bodyExt != null && messageDO.bodyExt.containsKey("fromAppKey")) {
                        args.put("fromAppKey", messageDO.bodyExt.get("fromAppKey").toString());
                    }
                    args.put("messageId", messageDO.messageCode.getId());
                    args.put("senderId", messageVO.senderId);
                    args.put("receiverId", messageDO.receiverId);
                    args.put("cardType", messageVO.type);
                    args.put("sendTime", messageDO.sendTime+"");
                    args.put("currentTime", System.currentTimeMillis()+"");
                    args.put("readStatus", messageDO.readStatus+"");
                    UTUtils.clickEventTrack("Page_IM_detail", "Page_IM_detail_old_card", args);
                }
                break;
            default:
                break;
        }
        // Events handled in the switch still return false, so this presenter reports consumption
        // only through the next listener.
        return false;
    }
}
