/*
 * Contract for views that show an unread-notice count or hide it.
 */
package com.global.seller.center.middleware.ui.view;

public interface IUnreadView {
    void showNoticeUnread(int unreadNum);

    void hideNoticeUnread();
}
