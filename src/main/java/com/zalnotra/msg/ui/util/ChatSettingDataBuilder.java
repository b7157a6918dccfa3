/*
 * Copies the account type and id into a new CommonIntentData, and adds the session id and session
 * data when a conversation is given.
 */
package com.zalnotra.msg.ui.util;

import com.zalnotra.msg.ui.bases.CommonIntentData;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

/**
 * What the chat settings screen needs of a conversation.
 */
public class ChatSettingDataBuilder {

    public static CommonIntentData build(String accountType, String accountId, ConversationDO conversation) {
        CommonIntentData data = new CommonIntentData();
        data.setAccountType(accountType);
        data.setAccountId(accountId);
        // With a null conversation only the account fields are set; with a null code the session
        // id stays unset but the session data is still copied.
        if (conversation != null) {
            if (conversation.code != null) {
                data.setSessionId(conversation.code.getId());
            }
            data.setSessionData(conversation.sessionData);
        }
        return data;
    }
}
