/*
 * Describes one row of the free-shipping edit form: which setting it edits through the ACTION_TYPE
 * constants 0 to 6, its labels, current and default content, tip text, and the request and
 * response data the row reads or fills. Rows with isTip set are skipped by the edit list adapter's
 * binding.
 */
package com.global.seller.center.business.freeshipping.dto;

import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class FreeshippingEditItemViewData extends BaseListData {

    public static final int ACTION_TYPE_PROMOTION_NAME = 0;
    public static final int ACTION_TYPE_PERIOD = 1;
    public static final int ACTION_TYPE_APPLY_TO = 2;
    public static final int ACTION_TYPE_SET_REGION = 3;
    public static final int ACTION_TYPE_CHANGE_DELIVERY = 4;
    public static final int ACTION_TYPE_SET_CONDITION = 5;
    public static final int ACTION_TYPE_CHANGE_BUDGET = 6;
    public String actionText;

    /**
     * Holds one of the ACTION_TYPE constants above.
     */
    public int actionType;
    public String defaultContent;
    public FreeShippingDetailRequestData callbackData;
    public boolean isInput;
    public boolean showTip;
    public boolean isNecessary;
    public String tipContent;
    public String title;
    public String contentValue;
    public String currency;
    public FreeShippingDetailResponse currentData;
    public boolean isTip;

}
