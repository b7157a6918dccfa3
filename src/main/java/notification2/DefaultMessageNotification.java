/*
 * Builds a chat notification for one MessageModel. The text comes from the message summary, or
 * from template text for template type 1, and the title comes from the sender account's nickname.
 * A click opens a chat page with either the sender account or the stored conversation as extras.
 * The account and conversation are read from local data sources keyed by tag and cached on the
 * instance, so the text step and fillIntent share one lookup. In debug builds, missing data throws
 * IllegalStateException instead of quietly falling back to the defaults.
 */
package notification2;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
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

public class DefaultMessageNotification extends BaseNotification {

    public MessageModel message;
    /**
     * Filled lazily by the load methods; null until a lookup returns exactly one result.
     */
    public ConversationDO cachedConversation;
    public Account cachedAccount;
    /**
     * Assigned onto the loaded conversation, replacing whatever code the converter produced.
     */
    public Code code;
    public DefaultMessageNotification(Code code,MessageModel message
            ,NotificationManager manager,String tag) {
        super(manager,tag);
        this.message = message;
        this.code = code;
    }

    @Override
    public void assembleTickerAndContent(){
        // The parent fills default title and content first; the steps below replace them only when
        // the message supplies data.
        super.assembleTickerAndContent();
        MessageLog.e("DefaultMessage","assembleTickerAndContent, message = " + message);
        if (TextUtils.isEmpty(message.getSummary())) {
           MessageLog.e("DefaultMessage","message.getSummary is empty");
        }else {
            // Ticker and content text always take the full summary; the content field, used below
            // for the expanded style, may instead hold template text.
            builder.setTicker(message.getSummary());
            builder.setContentText(message.getSummary());
            // For template type 1, the "txt" value of the template JSON is used. A JSON parse
            // failure is logged and leaves data null, which falls back to the summary.
            if(message.getBody() != null && 1 == message.getBody().getTemplateType()) {
                JSONObject data = null;
                try {
                    data = JSON.parseObject(message.getBody().getTemplateData());
                } catch (Exception e) {
                    MessageLog.e("DefaultMessage",e);
                }
                if(data != null && data.getString("txt") != null) {
                    content = data.getString("txt");
                    // For example, 60 characters of txt become the first 50 followed by "...", 53
                    // characters in all.
                    if(content.length() > 50) {
                        content = content.substring(0, 50);
                        content+="...";
                    }
                }else {
                    content = message.getSummary();
                }
            }else {
                content = message.getSummary();
            }
        }
        String nickName = null;
        // The account lookup is cached, so fillIntent later reuses this result.
        Account account = loadAccount();
        MessageLog.e("DefaultMessage","account = " + account);
        if (account != null) {
            if (!TextUtils.isEmpty(account.getData())) {
                try {
                    JSONObject jsonObject = JSON.parseObject(account.getData());
                    nickName = ValueUtil.getString(jsonObject, "nickName");
                    if (!TextUtils.isEmpty(nickName)) {
                        builder.setContentTitle(nickName);
                    } else {
                        if (Env.isDebug()) {
                            // This throw sits inside the try, so the catch below logs it and
                            // rethrows it wrapped in another IllegalStateException; in release
                            // builds it is only logged and the default title remains.
                            throw new IllegalStateException("title is null");
                        }
                    }
                } catch ( Exception e) {
                   MessageLog.e("DefaultMessage",e);
                    if(Env.isDebug()){
                        throw new IllegalStateException(e);
                    }
                }
            } else {
                if (Env.isDebug()) {
                    throw new IllegalStateException("account.data is null");
                }
            }
        } else {
            if (Env.isDebug()) {
                throw new IllegalStateException("account is null");
            }
        }
        // The title field is updated only so the expanded style below shows the nickname too.
        if(!TextUtils.isEmpty(nickName)) {
            title = nickName;
        }
        // The expanded BigTextStyle is set only from API 24 and shows the content field, which may
        // be the truncated template text.
        if (Build.VERSION.SDK_INT >= 24) builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title));
    }



    @Override
    public int getNotificationId() {
        // Messages with the same message code share an id, so a repeat replaces the earlier
        // notification; distinct codes can still collide on hash.
        return message.getMessageCode().hashCode();
    }

    @Override
    public void fillIntent(Intent intent) {
        intent.setData(Uri.parse("http://native.m.app.example/chat_page"));
        HashMap<String, String> extMap = new HashMap<>();
        extMap.put("fromCode", "push");
        // The extras map marks the chat as opened from a push.
        intent.putExtra("sendMessageExt", extMap);
        Account account = loadAccount();
        // Account extras take priority; the conversation is looked up only when no account is
        // found. If neither exists, release builds send only the session code.
        if (account != null) {
            intent.putExtra("accountType", account.getAccountType());
            intent.putExtra("accountId", account.getAccountId());
        } else {
            ConversationDO conversationDO = loadConversation();
            if (conversationDO != null) {
                intent.putExtra("conversationDO",conversationDO);
            } else {

                if (Env.isDebug()) {
                    throw new IllegalStateException("message->" + message + "; both account and conversationDO are empty");
                }
            }

        }
        if(message != null) {
            intent.putExtra("sessionCode", message.getSessionCode());
        }
    }

    /**
     * Looks up the sender by account type and id in local storage with a one-item query. Only an
     * exact single match is cached; no match or several matches return null, and the next call
     * queries again.
     */
    public final Account loadAccount() {
        if (cachedAccount == null) {
            int accountType = message.getSenderAccountType();
            String accountId = message.getSenderId();
            AccountQueryDTO queryDTO = new AccountQueryDTO(accountType, accountId);
            List<AccountQueryDTO> queryDTOList = new ArrayList<>();
            queryDTOList.add(queryDTO);
            List<Account> accounts = DataSourceManager.getInstance().get(AccountDatasource.class, tag)
                    .getAccountsWithQueryDTOLocal(queryDTOList, CallContext.obtain(tag));
            if (accounts != null && accounts.size() == 1) {
                cachedAccount = accounts.get(0);
            }
        }
        return cachedAccount;
    }

    /**
     * Looks up the message's session by its code. Only a single match is converted with this tag
     * and cached; otherwise null is returned and the next call queries again.
     */
    public final ConversationDO loadConversation() {
        if(cachedConversation == null) {
            List<Code> codeList = new ArrayList<>();
            codeList.add(message.getSessionCode());
            List<SessionModel> conversations = DataSourceManager.getInstance().get(SessionDatasource.class, tag)
                    .getSessionsWithCodeList(codeList, CallContext.obtain(tag));
            if (conversations != null && conversations.size() == 1) {
                cachedConversation = SessionConverter.convert(tag, conversations.get(0));
                cachedConversation.code = code;
            }
        }
        return cachedConversation;

    }
}
