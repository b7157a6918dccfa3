/*
 * Plain container for one page of payout data: a page index and size, a list of OrderLines (one
 * per order number), each holding OrderLine items, and each item holding its Fee entries. It is
 * not Parcelable and has no logic, only getters and setters, so whatever fills it determines every
 * value. Amounts and VAT stay strings, and the nested static classes can be built on their own.
 */
package com.global.seller.center.business.wallet.finance.utils;

import java.util.List;

public class StatementPayoutBean {

    /**
     * Can be null until setItemList is called; callers walking the tree should expect null at each
     * list level.
     */
    private List<OrderLines> itemList;
    /**
     * A boxed Integer, so it is null when unset; unboxing it into an int would then throw a
     * NullPointerException.
     */
    private Integer pageIndex;
    private Integer pageSize;

    public List<OrderLines> getItemList() {
        return itemList;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setItemList(List<OrderLines> itemList) {
        this.itemList = itemList;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Groups the item lines that share one orderNumber.
     */
    public static class OrderLines {
        private List<OrderLine> orderLines;
        private String orderNumber;
        /**
         * Starts as false and only changes through setRefreshView; nothing in this class reads or
         * resets it.
         */
        private boolean isRefreshView = false;

        public List<OrderLine> getOrderLines() {
            return orderLines;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public boolean isRefreshView() {
            return isRefreshView;
        }

        public void setOrderLines(List<OrderLine> orderLines) {
            this.orderLines = orderLines;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public void setRefreshView(boolean isRefreshView) {
            this.isRefreshView = isRefreshView;
        }

        /**
         * One item within an order, with its name, image URL, status, payout amount, VAT and the
         * fees charged against it.
         */
        public static class OrderLine {

            /**
             * Null until setFees is called; each Fee carries its own amount, name and transaction
             * date.
             */
            private List<Fee> fees;
            private String id;
            private String itemImageUrl;
            private String itemName;
            private String itemStatus;
            private String payoutAmount;
            private String vat;

            public List<Fee> getFees() {
                return fees;
            }

            public String getId() {
                return id;
            }

            public String getItemImageUrl() {
                return itemImageUrl;
            }

            public String getItemName() {
                return itemName;
            }

            public String getItemStatus() {
                return itemStatus;
            }

            public String getPayoutAmount() {
                return payoutAmount;
            }

            public String getVat() {
                return vat;
            }

            public void setFees(List<Fee> fees) {
                this.fees = fees;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setItemImageUrl(String itemImageUrl) {
                this.itemImageUrl = itemImageUrl;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public void setItemStatus(String itemStatus) {
                this.itemStatus = itemStatus;
            }

            public void setPayoutAmount(String payoutAmount) {
                this.payoutAmount = payoutAmount;
            }

            public void setVat(String vat) {
                this.vat = vat;
            }

            /**
             * One named charge on an item. Amount and transactionDate are raw strings, and nothing
             * here parses them.
             */
            public static class Fee {

                private String amount;
                private String name;
                private String transactionDate;

                public String getAmount() {
                    return amount;
                }

                public String getName() {
                    return name;
                }

                public String getTransactionDate() {
                    return transactionDate;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setTransactionDate(String transactionDate) {
                    this.transactionDate = transactionDate;
                }
            }
        }
    }
}
