/*
 * Models one expandable statement entry whose rows serve as its child items. mExpanded starts
 * false and is read and written through isExpanded and setExpanded. tabName and the first row's
 * currency are filled in by the setTab methods of the finance beans.
 */
package com.global.seller.center.business.wallet.finance.bean;

import com.global.seller.center.business.wallet.expandablerecycleradapter.model.ExpandableListItem;

import java.io.Serializable;
import java.util.List;

public class StatementBean implements ExpandableListItem, Serializable {
    public String statementNo;
    public String statementPeriod;
    public String amount;
    public String tabName;//记录所属的tab
    public String currency;
    public List<StatementItemBean> statementRows;
    public boolean mExpanded = false;

    @Override
    public List<?> getChildItemList() {
        return statementRows;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }
}
