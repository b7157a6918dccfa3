/*
 * Shows a long-press action menu for a text message and copies its text to the clipboard. onEvent
 * reacts to message_long_click_content by calling showOperationMenu. That method builds parallel
 * lists of action keys and labels from the message's status, direction and send time and hands
 * them to the dialog. The success callback copies the message's title with a toast and posts
 * event_long_click_copy to the dialog's event bus.
 */
package app.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.zalnotra.msg.ui.component.messageflow.message.text.TextContent;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.listener.OperationResultListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.OperationResultModel;

import app.chat.ui.MessageActionDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageContextMenu extends MessagePresenter implements EventListener {

    public MessageActionDialog actionDialog;

    public String copyText;

    public MessageContextMenu(MessageActionDialog messageActionDialog) {
        this.actionDialog = messageActionDialog;
    }

    /**
     * Anything thrown while getting the clipboard service or setting the clip, including a null
     * service, yields false. The label string only describes the clip.
     */
    public final boolean copyToClipboard(String text) {
        try {
            ClipboardManager cm = (ClipboardManager) Env.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("剪贴板内容", text);
            cm.setPrimaryClip(myClip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void copyWithToast(String str) {
        if (copyToClipboard(str)) {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(Env.getApplication(), "copy success", 0)
                    .show();
        } else {
            Toast.makeText(Env.getApplication(), "copy fail", 0)
                    .show();
        }
    }

    public final void showOperationMenu(final MessageVO<TextContent> messageVO) {
        final MessageDO messageDO = (MessageDO) messageVO.tag;
        // Status 20 gets no menu at all.
        if (messageDO.messageStatus == 20) {
            return;
        }
        String resendKey = "resend";
        String deleteKey = "delete";
        // actionKeys and actionLabels hold each key and its label at the same index, so always append
        // to both together. Order: resend (status 13 only), copy, delete, report (direction 1 only),
        // recall.
        List<String> actionKeys = new ArrayList<>();
        List<String> actionLabels = new ArrayList<>();
        if (messageDO.messageStatus == 13) {
            actionKeys.add(resendKey);
            actionLabels.add(actionDialog.getString(R.string.lazada_im_btn_resend));
        }
        actionKeys.add("custem_copy");
        actionLabels.add(actionDialog.getString(R.string.lazada_im_btn_copy));
        actionKeys.add(deleteKey);
        actionLabels.add(actionDialog.getString(R.string.lazada_im_btn_delete));
        if (messageVO.direction == 1) {
            actionKeys.add("Report");
            actionLabels.add(actionDialog.getString(R.string.im_biz_report_title));
        }
        // Recall is offered only for direction 0 messages not in status 13 whose send time is
        // within 120000 ms, two minutes, of now. Because of abs, a send time slightly in the
        // future also passes.
        if (messageDO.messageStatus != 13 && Math.abs(System.currentTimeMillis() - messageDO.sendTime) <= 120000 && messageVO.direction == 0) {
            actionKeys.add("recall");
            actionLabels.add(actionDialog.getString(R.string.global_im_recall_title));
        }
        actionDialog.showOperationDialog(messageDO, actionKeys, actionLabels, new OperationResultListener<String, Object>() {
            @Override
            public void onOperationSuccess(OperationResultModel<String, Object> operationResultModel) {
                copyWithToast(((TextContent) messageVO.content).title);
                if (actionDialog != null && actionDialog.getEventBus() != null) {
                    actionDialog.getEventBus().onEvent(new Event<>("event_long_click_copy"));
                }
            }

            @Override
            public void onOperationFailed(int i, String str, OperationResultModel<String, Object> operationResultModel) {
            }
        });
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    @Override
    public boolean onEvent(Event event) {
        String eventName = event.name;
        if (eventName.equals("message_long_click_content")) {
            showOperationMenu((MessageVO) event.object);
        }
        return false;
    }
}
