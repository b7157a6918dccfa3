/*
 * Ascending and descending sort orders, each carrying a localised label.
 */
package com.global.seller.center.home.advisor.data;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.core.context.AppContextHolder;

public enum SortTypeEnum {

    /**
     * Labels come from the app context when the enum first loads, so that context must be set
     * before either constant is used.
     */
    ASC(AppContextHolder.getContext().getString(ResourceIds.StringRes2.advisor_product_sort_type_ascending)), DSC(AppContextHolder.getContext().getString(ResourceIds.StringRes2.advisor_product_sort_type_descending));

    private String value;

    SortTypeEnum(String value) {
        this.value = value;
    }

    /**
     * Maps a label back to its order; null or unmatched text gives ASC.
     */
    public static SortTypeEnum getTypeByValue(String value) {
        if (ASC.getValue().equals(value)) {
            return ASC;
        } else if (DSC.getValue().equals(value)) {
            return DSC;
        } else {
            return ASC;
        }
    }

    public String getValue() {
        return value;
    }
}
