package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.profile.datasource.dataobject.Account;

/**
 * What a chat or conversation list shows: its node (session) code, the conversation and the other
 * side's account.
 */
public interface IChatInfo {
    /** The node code once known, else null. */
    Code getNodeCode();

    void getNodeCode(GetResultListener<Code, Void> listener);

    void getConversationDO(GetResultListener<ConversationDO, Void> listener);

    void getAccountInfo(GetResultListener<Account, Void> listener);

    void setSessionTagStar(GetResultListener<Void, Void> listener, String nodeCode, String tag);
}
