/*
 * Starts a transfer of the current chat session: execute looks up the conversation for this
 * session and opens SessionsTransferActivity with it, and onBack closes the chat screen once that
 * activity reports success. The IChatInfo built in the constructor combines the session key, biz
 * type, channel type and current account identifier for that lookup.
 */
package app.chat.action;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.global.seller.center.business.message.component.sessiontransfer.SessionsTransferActivity;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.uicommon.listener.OnPageBackListener;

import java.util.HashMap;

import account.AccountProvider;
import tracking.AnalyticsTracker;

public class TransferSessionAction implements ActionHandler, OnPageBackListener {
    @NonNull
    public Activity activity;
    public int requestCode;
    public final String sessionKey;
    public final IChatInfo chatInfo;

    public TransferSessionAction(@NonNull Activity activity, String sessionKey, int bizType, int channelType, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.sessionKey = sessionKey;
        // Captures the account identifier as it is at the moment the action is constructed.
        chatInfo = new DefaultChatInfo(bizType, sessionKey, channelType, AccountProvider.getIdentifier());
    }


    @Override
    public boolean execute(ActionEventHelper.ActionEvent actionEvent) {
        if (activity instanceof UTtracer) {
            AnalyticsTracker.sendEventWithProperties(((UTtracer) activity).getUTPageName(), "singlechat_plus.transfer_click", null);
        }
        chatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(ConversationDO conversationDO, Void aVoid) {
                HashMap<String,String> sessionsMap = new HashMap<>();
                // The transfer screen receives a one-entry map from this session key to the
                // conversation code id, so the conversation has to be resolved before navigation
                // can start.
                sessionsMap.put(sessionKey,conversationDO.code.getId());
                Intent intent = new Intent(activity, SessionsTransferActivity.class);
                intent.putExtra("key_sessions_map", sessionsMap);
                activity.startActivityForResult(intent,requestCode);
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {

            }
        });
        return true;
    }

    @Override
    public void onBack(int requestCode, int resultCode, Intent data) {
        // Any successful result ends the hosting chat activity, while a cancelled transfer leaves
        // it open; the requestCode argument is not checked here.
        if (resultCode == Activity.RESULT_OK) {
            activity.finish();
        }
    }
}
