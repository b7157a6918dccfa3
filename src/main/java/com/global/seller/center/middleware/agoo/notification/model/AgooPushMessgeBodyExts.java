/*
 * Holds the ids and details attached to a push message, all as strings with a getter and a setter
 * each. Nothing here parses or checks them: a field keeps whatever text it was given, and any
 * field never set reads as null.
 */
package com.global.seller.center.middleware.agoo.notification.model;

/**
 * The "exts" object of a push body: which message, conversation and accounts it belongs to.
 */
public class AgooPushMessgeBodyExts {
    /**
     * Kept apart from the push id that AgooPushMessage holds, and nothing in this class ties the
     * two together.
     */
    private String messageId;
    private String accountId;
    private String publicAccountId;
    private String conversation;
    private String userId;
    private String sellerId;
    private String buyerUserId;
    private String type;
    /**
     * Kept as text; no time value is read from it here.
     */
    private String sendTime;
    /**
     * A plain string; this class gives it no set of allowed values.
     */
    private String direction;
    /**
     * Passed through as given, like every other field of this class.
     */
    private String notifylog;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPublicAccountId() {
        return publicAccountId;
    }

    public void setPublicAccountId(String publicAccountId) {
        this.publicAccountId = publicAccountId;
    }

    public String getConversation() {
        return conversation;
    }

    public void setConversation(String conversation) {
        this.conversation = conversation;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getBuyerUserId() {
        return buyerUserId;
    }

    public void setBuyerUserId(String buyerUserId) {
        this.buyerUserId = buyerUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getNotifylog() {
        return notifylog;
    }

    public void setNotifylog(String notifylog) {
        this.notifylog = notifylog;
    }
}
