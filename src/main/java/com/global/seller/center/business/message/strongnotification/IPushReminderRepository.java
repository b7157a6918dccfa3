package com.global.seller.center.business.message.strongnotification;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

/**
 * Asks the server to remind the seller of a conversation left unanswered (used while the
 * strong-notification window is off).
 */
public interface IPushReminderRepository {

    void pushRemind(String conversationId, AbsMtopListener listener);
}
