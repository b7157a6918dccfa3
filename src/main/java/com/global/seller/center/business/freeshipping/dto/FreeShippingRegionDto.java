/*
 * Holds one region option's display name, its code and whether it is selected.
 */
package com.global.seller.center.business.freeshipping.dto;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class FreeShippingRegionDto extends BaseListData {

    public String regionName;
    public String regionCode;
    public boolean selected;

}
