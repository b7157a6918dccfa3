/*
 * SKU bean for price editing that carries the list and sale prices and an optional promotion
 * window. The window's start and end are epoch-millisecond Longs exposed as Dates. The outer
 * setters create the PromotionDate on first use, and the getters return null while none exists.
 * PromotionDate builds each Date lazily and keeps it in step with later setter calls.
 */
package com.global.seller.center.products.beans;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class EditPriceSku extends OptValue.Sku {
    public PromotionDate promotionDate;
    public String skuPrice;
    public String salePrice;

    public Date getEndDate() {
        return promotionDate == null ? null : promotionDate.getEndDate();
    }

    public Date getStartDate() {
        return promotionDate == null ? null : promotionDate.getStartDate();
    }

    public void setEnd(Long end) {
        if (promotionDate == null) {
            promotionDate = new PromotionDate();
        }
        promotionDate.setEnd(end);
    }

    public void setStart(Long start) {
        if (promotionDate == null) {
            promotionDate = new PromotionDate();
        }
        promotionDate.setStart(start);
    }

    public static class PromotionDate {
        public Long end;
        public Long start;
        private transient Date mEndDate;
        private transient Date mStartDate;

        /**
         * Builds the Date from end once and then reuses it, and returns null while end is null;
         * being transient, the cached Date is left out of Gson serialization.
         */
        public Date getEndDate() {
            if (mEndDate == null && end != null) {
                mEndDate = new Date(end);
            }
            return mEndDate;
        }

        public Date getStartDate() {
            if (mStartDate == null && start != null) {
                mStartDate = new Date(start);
            }
            return mStartDate;
        }

        /**
         * A null end clears both the value and the cached Date, and an equal value changes
         * nothing. A new value mutates the cached Date in place, so a Date returned earlier also
         * changes: after end 1000 is read as a Date, setEnd(2000) moves that same object to 2000.
         */
        public void setEnd(Long end) {
            if (end == null) {
                this.end = null;
                mEndDate = null;
            } else if (this.end == null || !this.end.equals(end)) {
                this.end = end;
                if (mEndDate != null) {
                    mEndDate.setTime(end);
                }
            }
        }

        public void setStart(Long start) {
            if (start == null) {
                this.start = null;
                mStartDate = null;
            } else if (this.start == null || !this.start.equals(start)) {
                this.start = start;
                if (mStartDate != null) {
                    mStartDate.setTime(start);
                }
            }
        }
    }
}
