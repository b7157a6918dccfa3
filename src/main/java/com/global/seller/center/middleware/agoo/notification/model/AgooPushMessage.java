package com.global.seller.center.middleware.agoo.notification.model;

/**
 * One push as it arrived: its push id and its parsed body (null when the body could not be read).
 */
public class AgooPushMessage {
    private String messageId;
    private AgooPushMessageBody body;

    public AgooPushMessage(String messageId, AgooPushMessageBody body) {
        this.messageId = messageId;
        this.body = body;
    }

    public String getMessageId() {
        return messageId;
    }

    public AgooPushMessageBody getBody() {
        return body;
    }
}
