/*
 * One list row holding a guideline's title and description.
 */
package com.zalnotra.msg.ui.dto;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class GuideLineDto extends BaseListData {
    public String title;
    public String description;
}
