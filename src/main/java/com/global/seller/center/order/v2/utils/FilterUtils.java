package com.global.seller.center.order.v2.utils;

import com.global.seller.center.order.v2.bean.FilterSubItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns what the filter popup reports into the filters an order query sends.
 */
public class FilterUtils {

    /** The filter options the popup reported, in order; none (an empty list) after a reset. */
    public static List<FilterSubItem> resolveFilters(List<?> selected) {
        List<FilterSubItem> filters = new ArrayList<>();
        if (selected != null) {
            for (Object item : selected) {
                if (item instanceof FilterSubItem) {
                    filters.add((FilterSubItem) item);
                }
            }
        }
        return filters;
    }
}
