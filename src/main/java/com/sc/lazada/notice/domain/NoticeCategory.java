/*
 * Category that adds boolean views of its nullable integer flags: a null needNotice counts as
 * enabled, and a null unread counts as read.
 */
package com.sc.lazada.notice.domain;

public class NoticeCategory extends NoticeCategoryEntity {

    public boolean isNotice() {
        return (getNeedNotice() == null) || (getNeedNotice() == 1);
    }

    public boolean isUnread() {
        return (getUnread() != null) && (getUnread() > 0);
    }

    public void setNeedNotice(boolean need) {
        setNeedNotice(need ? 1 : 0);
    }
}
