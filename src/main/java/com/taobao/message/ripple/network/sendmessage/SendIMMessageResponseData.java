package com.taobao.message.ripple.network.sendmessage;

import java.util.List;

/**
 * The server's answer to a send: one item per message sent.
 */
public class SendIMMessageResponseData {
    public List<ResponseItem> result;

    public static class ResponseItem {
        public String bizUnique;
        public boolean success;
        public String messageId;
        public int toAccountType;
        public String toUserId;
        public Long currentTime;
    }
}
