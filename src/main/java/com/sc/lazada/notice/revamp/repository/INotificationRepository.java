/*
 * Declares the notification centre's gateway calls; none returns a value, and each answer goes to
 * the AbsMtopListener passed in.
 */
package com.sc.lazada.notice.revamp.repository;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

/**
 * The notification centre's gateway calls.
 */
public interface INotificationRepository {

    void categoryGet(AbsMtopListener listener);

    void categorySubscribe(long categroyId, String categoryCode, AbsMtopListener listener);

    void categoryUnSubscribe(long categroyId, String categoryCode, AbsMtopListener listener);

    void index(AbsMtopListener listener);

    void markAllRead(AbsMtopListener listener);

    void markRead(String messageId, long gmtCreate, AbsMtopListener listener);

    /**
     * Fetches one page of a category's notifications, chosen by pageNo and pageSize.
     */
    void queryNotificationByCategory(boolean forceRefresh, boolean needTabList, long categoryId, int pageSize, int pageNo,
                                     String country, String language, AbsMtopListener listener);
}
