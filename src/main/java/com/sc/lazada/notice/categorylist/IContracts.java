package com.sc.lazada.notice.categorylist;

import com.sc.lazada.notice.domain.NoticeCategory;

import java.util.List;
import java.util.Map;

/**
 * The notice category list.
 */
public interface IContracts {

    interface View {

        void showCategoryList(List<NoticeCategory> categories);

        /** Unread counts by category code. */
        void showCategoryUnread(Map<String, Integer> unreadMap);
    }
}
