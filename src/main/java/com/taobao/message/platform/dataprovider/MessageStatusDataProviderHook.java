package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * The message-status hook of one chat's message provider. It joins the provider while the chat is
 * open and passes the nodes on as they are.
 */
public class MessageStatusDataProviderHook implements IDataProviderHook {
    private final MessageDataProvider mDataProvider;
    private final String mTargetId;

    public MessageStatusDataProviderHook(MessageDataProvider dataProvider, String targetId) {
        this.mDataProvider = dataProvider;
        this.mTargetId = targetId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public List<ContentNode> hookBeforePostToScreen(List<ContentNode> dataList, CallContext context) {
        return dataList;
    }

    @Override
    public void onDestory() {
    }
}
