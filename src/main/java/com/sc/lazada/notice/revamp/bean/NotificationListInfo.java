/*
 * Serializable page of notifications for one category. It holds paging counters, the item list,
 * display info for all categories and a map of templates keyed by string.
 */
package com.sc.lazada.notice.revamp.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class NotificationListInfo implements Serializable {

    public long categoryId;
    public Pagination pagination;
    public List<NotificationItemInfo> itemList;
    public List<CategoryDisplayInfo> allCategoryInfo;
    public HashMap<String, DxTemplateInfo> dxTemplateList;

    public static class Pagination implements Serializable {

        public int current;
        public int pageSize;
        public int total;
    }
}
