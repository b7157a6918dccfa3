/*
 * Holds one attribute option's display title and whether it is currently selected.
 */
package com.global.seller.center.business.freeshipping.dto;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class FreeShippingAttributeDto extends BaseListData {

    public String attributeItemTitle;
    public boolean selected;

}
