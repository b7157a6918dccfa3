// Stand-in for the messaging SDK (outside code that no registry serves): BaseSyncMsgBody, with only what the app calls.
package com.taobao.message.sync.sdk.model.body;

public class BaseSyncMsgBody {
    public Object getMessageId() { return null; }
    public Object getSendTime() { return null; }
    public Object getDirection() { return null; }
    public Object getBuyerUserId() { return null; }
    public Object getSellerId() { return null; }
    public Object getAccountId() { return null; }
    public Object getNamespace() { return null; }
    public Object getAccountType() { return null; }
}
