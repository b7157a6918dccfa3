/*
 * Holds one statement's detail: a list of rows and a summary. Rows nest three levels deep: each
 * row has children, and each child has its own children. Every level carries a name and a Double
 * amount. The summary adds currency, status, settle cycle, a title, a list of name and value
 * pairs, and its own name and amount rows. Every getAmount here formats the same way: null gives
 * null, and any other value is rounded half up to two decimals with thousands grouping.
 */
package com.global.seller.center.business.wallet.finance.utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class RevampStatementDetailBean implements Serializable {

    private List<StatementRows> rows;

    /**
     * The summary part of the detail; it stays null until setSummary runs.
     */
    private StatementSummary summary;

    public List<StatementRows> getRows() {
        return rows;
    }

    public void setRows(List<StatementRows> rows) {
        this.rows = rows;
    }

    public StatementSummary getSummary() {
        return summary;
    }

    public void setSummary(StatementSummary summary) {
        this.summary = summary;
    }

    public static class StatementSummary implements Serializable{

        private String currencyCode;

        /**
         * Name and value pairs whose value stays as received text, with no number formatting.
         * Their type is nested in StatementRows, though only this summary list uses it.
         */
        private List<StatementRows.SummaryExpRows> exprows;

        /**
         * Name and amount rows of the summary, kept apart from the detail's top-level rows but
         * formatted the same way.
         */
        private List<StatementSummaryRows> rows;

        private String settleCycle;

        private String statementDetailTitle;

        private String status;

        public String getCurrencyCode() {
            return currencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
        }

        public List<StatementRows.SummaryExpRows> getExprows() {
            return exprows;
        }

        public void setExprows(List<StatementRows.SummaryExpRows> exprows) {
            this.exprows = exprows;
        }

        public List<StatementSummaryRows> getRows() {
            return rows;
        }

        public void setRows(List<StatementSummaryRows> rows) {
            this.rows = rows;
        }

        public String getSettleCycle() {
            return settleCycle;
        }

        public void setSettleCycle(String settleCycle) {
            this.settleCycle = settleCycle;
        }

        public String getStatementDetailTitle() {
            return statementDetailTitle;
        }

        public void setStatementDetailTitle(String statementDetailTitle) {
            this.statementDetailTitle = statementDetailTitle;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public static class StatementSummaryRows implements Serializable{

            private Double amount;

            private String name;

            /**
             * A NaN or infinite amount makes BigDecimal.valueOf throw NumberFormatException instead of
             * returning text.
             */
            public String getAmount() {
                // For 0.004 the scale-two rounding gives 0.00, printed "0.00", because the
                // pattern's leading zero forces a digit before the point.
                if(amount == null) return null;
                DecimalFormat df = new DecimalFormat("#,##0.00#");
                BigDecimal bigDecimal = BigDecimal.valueOf(amount);
                return df.format(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP));
            }

            public void setAmount(Double amount) {
                this.amount = amount;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Top-level detail row; its amount comes back as formatted text, while vat comes back as the
     * raw Double.
     */
    public static class StatementRows implements Serializable{
        private Double amount;

        /**
         * Second level of nesting. It is null until setChildren runs, so code walking the tree
         * must check it here and at the level below.
         */
        private List<StatementRowsChildren> children;

        private String name;

        private Double vat;

        /**
         * With 1234567.891 the scale-two step gives 1234567.89, and the pattern groups it as
         * "1,234,567.89"; the grouping and decimal symbols come from the default locale.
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

        public List<StatementRowsChildren> getChildren() {
            return children;
        }

        public void setChildren(List<StatementRowsChildren> children) {
            this.children = children;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Unformatted and possibly null; unlike amount it gets no rounding or grouping, so showing
         * it needs its own formatting.
         */
        public Double getVat() {
            return vat;
        }

        public void setVat(Double vat) {
            this.vat = vat;
        }

        public static class SummaryExpRows implements Serializable{

            private String name;

            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Second-level row. Besides a name and an amount it carries desc text, and its own
         * children form the third level.
         */
        public static class StatementRowsChildren implements Serializable {

            private Double amount;

            private List<StatementRowsChildrenChildren> children;

            private String desc;

            private String name;

            /**
             * Same rounding as the row above: 99.995 becomes 100.00, printed "100.00".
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

            public List<StatementRowsChildrenChildren> getChildren() {
                return children;
            }

            public void setChildren(List<StatementRowsChildrenChildren> children) {
                this.children = children;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Third and deepest level: only a name and an amount, with no further children.
             */
            public static class StatementRowsChildrenChildren implements Serializable {

                private Double amount;

                private String name;

                /**
                 * A negative value keeps its sign while rounding away from zero: -3671.085 becomes
                 * -3671.09, printed "-3,671.09".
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

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
