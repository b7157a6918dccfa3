/*
 * Holds one page of the statement list: the items, page index and size, total count and a summary.
 * Amounts come in as Double through setAmount but go out only as grouped two-decimal text from
 * getAmount, and a null amount stays null. StatementItemBean adds dates, a settle cycle, a number
 * and a status as plain text, plus an isBottomView flag.
 */
package com.global.seller.center.business.wallet.finance.utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class RevampStatementBean implements Serializable  {

    /**
     * Stays null until setItemList runs; nothing here builds a default list.
     */
    private List<StatementItemBean> itemList;

    private Integer pageIndex;

    private Integer pageSize;

    private Summary summary;

    /**
     * Boxed like pageIndex and pageSize, so it may be null, and unboxing it into an int would then
     * throw NullPointerException.
     */
    private Integer totalCount;

    public List<StatementItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<StatementItemBean> itemList) {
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

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Summary block of the page: a Double amount plus label, title and currency text.
     */
    public static class Summary implements Serializable {
        private Double amount;

        private String childAmountLabel;

        private String childNumberLabel;

        private String currencyCode;

        private String summaryLabel;

        private String summaryTitle;

        /**
         * Returns null when unset. Otherwise it rounds half up to two places and groups thousands:
         * 1234.5 gives "1,234.50" and -1856 gives "-1,856.00". The BigDecimal takes the double's
         * shortest decimal form, so 2.675 becomes "2.68". The pattern's optional third
         * decimal never shows because the scale is already two. Separators follow the default
         * locale, and a NaN or infinite amount throws NumberFormatException.
         */
        public String getAmount() {
            if(amount == null) return null;
            DecimalFormat df = new DecimalFormat("#,##0.00#");
            BigDecimal bigDecimal = BigDecimal.valueOf(amount);
            return df.format(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
        }

        public void setAmount(Double amount) {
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


    /**
     * One statement in the list; its amount follows the same null and rounding rules as
     * Summary.getAmount.
     */
    public static class StatementItemBean implements Serializable {
        private Double amount;

        private String currencyCode;

        /**
         * Dates, number, settle cycle and status are kept as the text received and are never
         * parsed or checked here.
         */
        private String endDate;

        private String number;

        private String settleCycle;

        private String startDate;

        private String status;

        /**
         * A primitive boolean, so it is false unless setBottomView(true) runs, and unlike the
         * other fields it never holds null.
         */
        private boolean isBottomView;

        /**
         * The pair isBottomView and setBottomView names the bean property bottomView, so tools
         * that follow JavaBeans naming see that name rather than the field's.
         */
        public boolean isBottomView() {
            return isBottomView;
        }

        public void setBottomView(boolean bottomView) {
            isBottomView = bottomView;
        }

        /**
         * Only the formatted text is exposed, so callers cannot get the stored Double back. An
         * amount of 1100123856.0 returns "1,100,123,856.00", and -0.005 rounds half up away from
         * zero to "-0.01".
         */
        public String getAmount() {
            if(amount == null) return null;
            DecimalFormat df = new DecimalFormat("#,##0.00#");
            BigDecimal bigDecimal = BigDecimal.valueOf(amount);
            return df.format(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getSettleCycle() {
            return settleCycle;
        }

        public void setSettleCycle(String settleCycle) {
            this.settleCycle = settleCycle;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
