package com.global.seller.center.smartcem.beans;

import java.io.Serializable;

/**
 * One group of buyers a voucher can be sent to (an engagement), as the engagement and send-list
 * APIs return it; isSelect marks the one chosen on the home screen.
 */
public class SelectionBean implements Serializable {
    public String cemType;
    public String crowdName;
    public String content;
    public String desc;
    public int userTotalCount;
    public int usageCount;
    public int usageLimit;
    public String amountSymbol;
    public String amountUnit;
    public boolean isSelect;
}
