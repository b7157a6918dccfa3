// Stand-in for the messaging SDK (outside code that no registry serves): BaseSyncMsgBody, the body of a sync record.
package com.taobao.message.sync.sdk.model.body;

public class BaseSyncMsgBody {
    private String messageId;
    private long sendTime;
    private String direction;
    private String buyerUserId;
    private String sellerId;
    private String accountId;
    private int namespace;
    private int accountType;

    public String getMessageId() { return messageId; }
    public void setMessageId(String messageId) { this.messageId = messageId; }
    public long getSendTime() { return sendTime; }
    public void setSendTime(long sendTime) { this.sendTime = sendTime; }
    public String getDirection() { return direction; }
    public void setDirection(String direction) { this.direction = direction; }
    public String getBuyerUserId() { return buyerUserId; }
    public void setBuyerUserId(String buyerUserId) { this.buyerUserId = buyerUserId; }
    public String getSellerId() { return sellerId; }
    public void setSellerId(String sellerId) { this.sellerId = sellerId; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
    public int getNamespace() { return namespace; }
    public void setNamespace(int namespace) { this.namespace = namespace; }
    public int getAccountType() { return accountType; }
    public void setAccountType(int accountType) { this.accountType = accountType; }
}
