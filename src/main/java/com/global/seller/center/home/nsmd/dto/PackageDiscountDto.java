/*
 * Package-discount vouchers split into available and expired lists. Each voucher holds a promotion
 * id, a code, the discount amount as text, and start and end times as longs.
 */
package com.global.seller.center.home.nsmd.dto;

import java.io.Serializable;
import java.util.List;

public class PackageDiscountDto implements Serializable {
    public List<PackageDiscountVoucherDto> available;
    public List<PackageDiscountVoucherDto> expire;

    public static class PackageDiscountVoucherDto implements Serializable {
        public String promotionId;
        public String code;
        public String discountAmount;
        public long startTime;
        /**
         * PackageDiscountAdapter formats this as epoch milliseconds.
         */
        public long endTime;
    }
}
