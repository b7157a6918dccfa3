/*
 * Builds the system notification shown for an incoming chat message and the intent fired when it
 * is tapped. The notification text comes from the message summary, or from the "txt" field of
 * type-1 template data, cut to 50 characters. The title is the sender's nickname, read from a
 * locally stored account or else from the message's ext map. buildContentIntent wraps
 * PushClickActivity in a PendingIntent whose extras fillIntent sets: either the sender account or
 * the conversation, plus the message and conversation IDs. loadAccount and loadConversation cache
 * their results in the public fields, so later calls reuse a lookup once it has succeeded.
 */
package compat;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.notification.PushClickActivity;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.OpenKVStore;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notification2.BaseNotification;

public class PushClickNotification extends BaseNotification {

    /**
     * Set by the constructor; the text, title and intent extras are all read from it, so it must
     * not be null.
     */
    public MessageModel message;
    /**
     * Copied onto the ConversationDO that loadConversation builds.
     */
    public Code code;
    /**
     * Cache for loadAccount; stays null until a local lookup returns exactly one account.
     */
    public Account account;
    /**
     * Cache for loadConversation, filled only when the session lookup returns exactly one session.
     */
    public ConversationDO conversation;

    public PushClickNotification(Code code, MessageModel message, NotificationManager notificationManager,
                                 String identifier) {
        super(notificationManager, identifier);
        this.message = message;
        this.code = code;
    }

    @Override
    public void buildContentIntent() {
        Application application = Env.getApplication();
        Intent intent = new Intent(application, PushClickActivity.class);
        fillIntent(intent);
        // The request code is random in 999900..1999899 (nextInt gives 0..999999, plus 999900).
        // PendingIntents that match on request code and intent share one entry, and
        // FLAG_UPDATE_CURRENT would then overwrite the extras of an earlier notification.
        // FLAG_IMMUTABLE is only added from API 23, where it exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                application,
                BaseNotification.random.nextInt(1000000) + 999900,
                intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
    }

    @Override
    public void assembleTickerAndContent() {
        super.assembleTickerAndContent();
        MessageLog.d("PushClickDelegateNotifi","assembleTickerAndContent, message = "+message);
        // With an empty summary the ticker, content text and content field keep whatever the base
        // class set.
        if (!TextUtils.isEmpty(message.getSummary())) {
            builder.setTicker(message.getSummary());
            builder.setContentText(message.getSummary());
            // template type 1 carries its text under "txt"
            if (message.getBody() != null && 1 == message.getBody().getTemplateType()) {
                JSONObject data = null;
                try {
                    // A parse failure is logged and leaves data null, so the summary is used
                    // instead.
                    data = JSON.parseObject(message.getBody().getTemplateData());
                } catch (Exception e) {
                    MessageLog.e("PushClickDelegateNotifi", e);
                }
                if (data != null && data.getString("txt") != null) {
                    content = data.getString("txt");
                    // Example: an 80-character text becomes its first 50 characters plus "...", 53
                    // characters in all.
                    if (content.length() > 50) {
                        content = content.substring(0, 50);
                        content += "...";
                    }
                } else {
                    content = message.getSummary();
                }
            } else {
                content = message.getSummary();
            }
        } else {
            MessageLog.e("PushClickDelegateNotifi", "message.getSummary is empty");
        }
        String nickName = null;
        // The nickname is looked up in order: the local account's data JSON, then ext "nickName",
        // then the "nickName" inside ext "account".data.
        Account account = loadAccount();
        MessageLog.d("PushClickDelegateNotifi","account = "+account);
        if (account != null) {
            if (!TextUtils.isEmpty(account.getData())) {
                try {
                    JSONObject accountData = JSON.parseObject(account.getData());
                    nickName = ValueUtil.getString(accountData, "nickName");
                    if (!TextUtils.isEmpty(nickName)) {
                        builder.setContentTitle(nickName);
                    } else {
                        if (Env.isDebug()) {
                            // This throw is inside the try, so in debug builds the catch below
                            // rethrows it wrapped in a second IllegalStateException; release
                            // builds only log and keep the base title.
                            throw new IllegalStateException("title is null");
                        }
                    }
                } catch (Exception e) {
                    MessageLog.e("PushClickDelegateNotifi", e);
                    if (Env.isDebug()) {
                        throw new IllegalStateException(e);
                    }
                }
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("account.data is null");
                }
            }
        } else {
            Map<String, String> ext = message.getExt();
            if (ext != null) {
                if (ext.containsKey("nickName")) {
                    nickName = ext.get("nickName");
                } else {
                    JSONObject accountObj = JSON.parseObject(ext.get("account"));
                    if (accountObj != null) {
                        JSONObject data = accountObj.getJSONObject("data");
                        if (data != null) {
                            nickName = data.getString("nickName");
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(nickName)) {
                builder.setContentTitle(nickName);
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("account is null");
                }
            }
        }

        // The title field is replaced only when a nickname was found, so BigTextStyle below falls
        // back to the base title.
        if (!TextUtils.isEmpty(nickName)) {
            title = nickName;
        }

        // The expanded BigTextStyle layout is set only from API 24; older devices show just the
        // single-line content text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title));
        }
    }

    @Override
    public int getNotificationId() {
        // The same message code always gives the same ID, so reposting the same message replaces
        // its notification; different codes can still collide on hash.
        return message.getMessageCode().hashCode();
    }

    @Override
    public void fillIntent(Intent intent) {
        // "fromCode" = "push" marks the send context of anything sent from the opened screen.
        HashMap<String, String> sendMessageExt = new HashMap<>();
        sendMessageExt.put("fromCode", "push");
        intent.putExtra("sendMessageExt", sendMessageExt);
        Account account = loadAccount();
        // The chat is identified by sender account type and ID when the account is known locally;
        // otherwise the whole ConversationDO is passed. If neither is found, debug builds throw
        // and release builds send neither.
        if (account != null) {
            intent.putExtra("accountType", account.getAccountType());
            intent.putExtra("accountId", account.getAccountId());
        } else {
            ConversationDO conversation = loadConversation();
            if (conversation != null) {
                intent.putExtra("conversationDO", conversation);
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException(
                            "message->" + message + "; both account and conversationDO are empty");
                }
            }
        }
        String conversationId = MessageCodeConverter.getMessageId(message.getSessionCode());
        String messageId = MessageCodeConverter.getMessageId(message.getMessageCode());
        // The KV store maps a message ID to a push message ID. The value is removed once it has
        // been read, so only the first intent built for a message carries "AliAgooMsgID".
        String msgId = OpenKVStore.getStringKV(messageId);
        new StringBuilder().append("putIntentSendParam: messageId = ").append(messageId).append(", AliAgooMsgID = ")
                .append(msgId);
        if (!TextUtils.isEmpty(msgId)) {
            intent.putExtra("AliAgooMsgID", msgId);
            OpenKVStore.removeKey(messageId);
        }
        intent.putExtra("messageId", messageId);
        intent.putExtra("conversationId", conversationId);
        if (message != null) {
            intent.putExtra("sessionCode", message.getSessionCode());
        }
    }

    /**
     * Queries the local account store for the single sender (account type and ID) under the base
     * class tag. A result is cached only when exactly one account comes back; zero or several give
     * null, and the next call queries again.
     */
    public final Account loadAccount() {
        if (account == null) {
            AccountDatasource datasource = DataSourceManager.getInstance()
                    .get(AccountDatasource.class, tag);
            AccountQueryDTO queryDTO = new AccountQueryDTO(
                    message.getSenderAccountType(),
                    message.getSenderId());
            List<AccountQueryDTO> queryDTOList = new ArrayList<>();
            queryDTOList.add(queryDTO);
            List<Account> accountList = datasource.getAccountsWithQueryDTOLocal(queryDTOList,
                    CallContext.obtain(tag));
            if (accountList != null && accountList.size() == 1) {
                account = accountList.get(0);
            }
        }
        return account;
    }

    /**
     * Looks up the message's session code in the session store and converts it only when exactly
     * one session matches. The converted conversation takes this notification's code, and it is
     * cached like the account.
     */
    public final ConversationDO loadConversation() {
        if (conversation == null) {
            List<Code> codeList = new ArrayList<>();
            codeList.add(message.getSessionCode());
            SessionDatasource datasource = DataSourceManager.getInstance().get(
                    SessionDatasource.class,
                    tag);
            List<SessionModel> sessionModelList = datasource.getSessionsWithCodeList(codeList,
                    CallContext.obtain(tag));
            if (sessionModelList != null && sessionModelList.size() == 1) {
                conversation = SessionConverter.convert(tag, sessionModelList.get(0));
                conversation.code = code;
            }
        }
        return conversation;
    }
}
