/*
 * Gives each promotion status an integer code and display text, and resolves a stored code back to
 * its constant.
 */
package com.global.seller.center.business.freeshipping.freeshipping.model.constant;

public enum FreeShippingStatus {
    SUSPENDED(0, "Inactive"), NOT_STARTED(1, "Upcoming"), ON_GOING(2, "On going"), EXPIRED(3, "Expired");

    public int code;
    public String des;

    FreeShippingStatus(int code, String des) {
        this.code = code;
        this.des = des;
    }

    /**
     * Codes outside 0 to 3 fall through the switch and resolve to SUSPENDED, the same result as
     * code 0.
     */
    public static FreeShippingStatus getStatusByCode(int code) {

        switch (code) {
            case 0:
                return SUSPENDED;

            case 1:
                return NOT_STARTED;

            case 2:
                return ON_GOING;

            case 3:
                return EXPIRED;
        }
        return SUSPENDED;
    }
}
