/*
 * Chooses the sort for an order-list tab and remembers the user's last choice in a static field
 * and in UserPreferences as JSON. resolveSort starts from getSavedSort, which reads preferences
 * only while the static cache is empty. With no saved choice, the tab key picks a default, and a
 * saved SLA sort is replaced on every tab except toship. saveSort updates the cache, persists the
 * value, then dispatches local message 38.
 */
package com.global.seller.center.order.v2.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.order.v2.bean.Sort;
import com.global.seller.center.order.v2.bean.TabItem;
import prefs.UserPreferences;
import app.event2.LocalEventBus;
import app.locale2.CountryLocale;

import java.util.ArrayList;
import java.util.List;

public class SortUtils {

    /**
     * Tab keys compare case-insensitively. For example, a saved SHORTEST_SLA_FIRST gives
     * NEWEST_ORDER_CREATE on the all tab. It stays unchanged on toship and becomes
     * NEWEST_ORDER_UPDATE on any other key.
     */
    public static Sort resolveSort(TabItem item) {
        // 现使用记录
        Sort sort = getSavedSort();
        String tabKey = item.getValue();

        // 如果没有使用记录，根据 key 解析
        if (sort == null) {
            if ("all".equalsIgnoreCase(tabKey)
                    || "unpaid".equalsIgnoreCase(tabKey)) {
                sort = Sort.NEWEST_ORDER_CREATE;
            } else if ("toship".equalsIgnoreCase(tabKey)) {
                // PH 版本默认是 SLA 排列，其它国家默认按照 created at  排序
                if ("ph".equals(CountryLocale.getCountryCode())) {
                    // Unlike the tab keys, this country check is case-sensitive and matches only
                    // lowercase ph.
                    sort = Sort.SHORTEST_SLA_FIRST;
                } else {
                    sort = Sort.OLDEST_ORDER_CREATE;
                }
            } else {
                sort = Sort.NEWEST_ORDER_UPDATE;
            }
        } else {
            // sort != null 时，SLA 排序只保留在待发货 tab，其它 tab 换成对应的默认排序
            if (sort == Sort.LONGEST_SLA_FIRST || sort == Sort.SHORTEST_SLA_FIRST) {
                if ("all".equalsIgnoreCase(tabKey)
                        || "unpaid".equalsIgnoreCase(tabKey)) {
                    sort = Sort.NEWEST_ORDER_CREATE;
                } else if (!"toship".equalsIgnoreCase(tabKey)) {
                    sort = Sort.NEWEST_ORDER_UPDATE;
                }
            }
        }

        return sort;
    }

    /**
     * The toship tab starts with oldest-created and adds both SLA sorts. Every other tab gets only
     * the four date sorts, starting with newest-created.
     */
    public static List<Sort> getSortOptions(TabItem item) {
        List<Sort> sorts = new ArrayList<>();
        if ("toship".equalsIgnoreCase(item.getValue())) {
            sorts.add(Sort.OLDEST_ORDER_CREATE);
            sorts.add(Sort.NEWEST_ORDER_CREATE);
            sorts.add(Sort.OLDEST_ORDER_UPDATE);
            sorts.add(Sort.NEWEST_ORDER_UPDATE);
            sorts.add(Sort.SHORTEST_SLA_FIRST);
            sorts.add(Sort.LONGEST_SLA_FIRST);
        } else {
            sorts.add(Sort.NEWEST_ORDER_CREATE);
            sorts.add(Sort.OLDEST_ORDER_CREATE);
            sorts.add(Sort.NEWEST_ORDER_UPDATE);
            sorts.add(Sort.OLDEST_ORDER_UPDATE);
        }
        return sorts;
    }

    /**
     * A process-wide cache shared by all callers. Once it is set, getSavedSort no longer reads the
     * stored preference.
     */
    public static Sort currentSort;

    public static Sort getSavedSort() {
        if (currentSort != null) {
            return currentSort;
        }

        String sortSaved = UserPreferences.getInstance().getString("KEY_SORT_USER_SELECT", "");
        if (!TextUtils.isEmpty(sortSaved)) {
            // The parsed value is cached, so later calls skip both the preference read and the
            // JSON parse.
            currentSort = JSON.parseObject(sortSaved, Sort.class);
            return currentSort;
        }
        return null;
    }

    public static void saveSort(Sort sort) {
        currentSort = sort;
        // The cache is set before the event is dispatched, so a listener that calls getSavedSort
        // already sees the new sort.
        UserPreferences.getInstance().putString("KEY_SORT_USER_SELECT", JSON.toJSONString(sort), true);
        LocalEventBus.getInstance().dispatchEvent(new LocalMessage(38));
    }
}
