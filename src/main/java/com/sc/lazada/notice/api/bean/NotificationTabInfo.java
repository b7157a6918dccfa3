/*
 * Serializable view model for the notification tab: red-dot state and text, bell image, latest
 * messages and flags, with nested message and extra-data holders.
 */
package com.sc.lazada.notice.api.bean;

import java.io.Serializable;
import java.util.List;

public class NotificationTabInfo implements Serializable {
    public boolean redDot;
    public String redDotText;
    public String bellImg;
    public List<Message> top1Message;
    public long importantCategoryId;
    public boolean popup4WhatsAppSign;

    /**
     * One entry of top1Message, carrying its own NotificationMessage.
     */
    public static class Message implements Serializable {
        public String id;
        public BizData bizData;
        public long categoryId;
        public long gmtCreate;
        public String time;
        public String detail;
        public NotificationMessage message;
    }

    public static class BizData implements Serializable {
        public String extraData;
    }


}
