package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;

import java.util.List;

/**
 * The messages of one account as the tree keeps them: a page that the gateway returns is saved into
 * the MessageDatasource registered for mIdentifier, and messages are read back from it by code.
 */
public class MessageRepository {
    private final String mIdentifier;

    public MessageRepository(String identifier) {
        this.mIdentifier = identifier;
    }

    /**
     * The messages stored under the given codes.
     */
    public List<MessageModel> getMessageList(List<Code> codes) {
        return DataSourceManager.getInstance().get(MessageDatasource.class, mIdentifier).getMessagesWithCodeList(codes, CallContext.obtain(mIdentifier));
    }

    /**
     * Saves the messages (new ones added, known ones merged) with the node save mode, and returns
     * those it stored; nothing was stored when the list is empty.
     */
    public List<MessageModel> save(List<MessageModel> messages, int saveMode) {
        return DataSourceManager.getInstance().get(MessageDatasource.class, mIdentifier).addMessages(messages, saveMode, CallContext.obtain(mIdentifier));
    }
}
