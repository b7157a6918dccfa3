/*
 * Holds one page of statements from a paged list: the items, the page index and size, the total
 * count and a summary block, each behind a getter and setter. setTab works like
 * FinanceBean.setTab. It stamps a tab name onto every item and copies each item's currency into
 * its first row, so it only has an effect after setItemList has supplied a list.
 */
package com.global.seller.center.business.wallet.finance.bean;

import java.io.Serializable;
import java.util.List;

public class RevampFinanceBean implements Serializable {

    private List<StatementBean> itemList;

    /**
     * Boxed Integer, like pageSize and totalCount, so it stays null when never set, and unboxing
     * it into an int then throws NullPointerException.
     */
    private Integer pageIndex;

    private Integer pageSize;

    private FinanceBeanSummary summary;

    private Integer totalCount;

    public List<StatementBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<StatementBean> itemList) {
        this.itemList = itemList;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public FinanceBeanSummary getSummary() {
        return summary;
    }

    public void setSummary(FinanceBeanSummary summary) {
        this.summary = summary;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Summary block for the page. Its amount is a whole-number Integer returned as is, with no
     * decimal formatting, unlike the Double amounts that RevampStatementBean formats into text.
     */
    public static class FinanceBeanSummary implements Serializable{
        private Integer amount;

        private String childAmountLabel;

        private String childNumberLabel;

        private String currencyCode;

        private String summaryLabel;

        private String summaryTitle;

        public Integer getAmount() {
            return amount;
        }

        public void setAmount(Integer amount) {
            this.amount = amount;
        }

        public String getChildAmountLabel() {
            return childAmountLabel;
        }

        public void setChildAmountLabel(String childAmountLabel) {
            this.childAmountLabel = childAmountLabel;
        }

        public String getChildNumberLabel() {
            return childNumberLabel;
        }

        public void setChildNumberLabel(String childNumberLabel) {
            this.childNumberLabel = childNumberLabel;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public String getSummaryLabel() {
            return summaryLabel;
        }

        public void setSummaryLabel(String summaryLabel) {
            this.summaryLabel = summaryLabel;
        }

        public String getSummaryTitle() {
            return summaryTitle;
        }

        public void setSummaryTitle(String summaryTitle) {
            this.summaryTitle = summaryTitle;
        }
    }

    public void setTab(String tabName) {
        // A null list returns at once, so calling this before setItemList does nothing.
        if (itemList == null) return;
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).tabName = tabName;
            // Only row 0 gets the item's currency, and only when rows exist; an item with a null
            // or empty row list still gets its tab name but no currency copy.
            if (itemList.get(i).statementRows != null && itemList.get(i).statementRows.size() > 0) {
                itemList.get(i).statementRows.get(0).currency = itemList.get(i).currency;
            }
        }
    }
}
