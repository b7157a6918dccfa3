/*
 * One abuse-report reason option with a selected flag; isOtherItem picks out the entry whose type
 * is exactly ABUSE_OTHER.
 */
package com.zalnotra.msg.ui.dto;

import android.text.TextUtils;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

public class QaReportItemDto extends BaseListData {
    public String type;
    public String name;
    public String otherReason;
    public boolean selected;


    public boolean isOtherItem(){
        return TextUtils.equals("ABUSE_OTHER", type);
    }
}
