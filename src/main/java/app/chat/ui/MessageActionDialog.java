package app.chat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.global.seller.center.business.message.activity.MessageReportActivity;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.listener.OperationResultListener;
import com.taobao.message.uicommon.model.OperationResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a message in the chat: lists the operations a message view offers and
 * runs the one picked. Resend, delete and recall act on the message list, report opens the report
 * page for the message; any other operation (copy...) is the caller's, told through its result
 * listener.
 */
public class MessageActionDialog {

    public final Activity activity;
    public final MessageFlowRepository repository;
    public final EventListener eventBus;

    public MessageActionDialog(Activity activity, MessageFlowRepository repository, EventListener eventBus) {
        this.activity = activity;
        this.repository = repository;
        this.eventBus = eventBus;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /** Where the chat's events go (the message flow's presenter). */
    public EventListener getEventBus() {
        return eventBus;
    }

    /**
     * Shows names as the menu; picking entry i runs the operation keys.get(i) on messageDO.
     */
    public void showOperationDialog(final MessageDO messageDO, final List<String> keys, List<String> names,
                                    final OperationResultListener<String, Object> listener) {
        if (activity == null || activity.isFinishing() || keys == null || names == null || keys.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        operate(messageDO, keys.get(which), listener);
                    }
                })
                .show();
    }

    public void operate(MessageDO messageDO, String key, OperationResultListener<String, Object> listener) {
        switch (key) {
            case "resend": {
                List<MessageDO> list = new ArrayList<>();
                list.add(messageDO);
                repository.sendMessage(list, 1);
                break;
            }
            case "delete": {
                List<Code> list = new ArrayList<>();
                list.add(messageDO.messageCode);
                repository.removeMessages(list);
                break;
            }
            case "recall": {
                List<Code> list = new ArrayList<>();
                list.add(messageDO.messageCode);
                repository.recallMessages(list, null);
                break;
            }
            case "Report": {
                // The sender is the reported user and the signed-in account the reporter.
                Intent intent = new Intent(activity, MessageReportActivity.class);
                intent.putExtra("messageId", messageDO.messageCode.getId());
                intent.putExtra("reportedUserId", messageDO.senderId);
                intent.putExtra("reportUserId", ConfigManager.getInstance().getLoginAdapter()
                        .getUserId(ConfigManager.getInstance().getLoginAdapter().getIdentifier()));
                intent.putExtra("conversationId", messageDO.conversationCode.getId());
                activity.startActivity(intent);
                break;
            }
            default:
                if (listener != null) {
                    listener.onOperationSuccess(new OperationResultModel<String, Object>());
                }
                break;
        }
    }
}
