/*
 * Maps reward-type strings to enum constants, with each constant's des holding its string form.
 */
package com.global.seller.center.home.nsmd.dto;

import android.text.TextUtils;

public enum ChallengeRewardType {
    FREE_SHIPPING("FreeShipping"),
    PACKAGE_VOUCHER("PackageDiscount"),
    TRAFFIC_BOOSTER("TrafficBooster"),
    SELLER_PICKS("SellerPicks");

    public String des;

    ChallengeRewardType(String des) {
        this.des = des;
    }

    /**
     * Matches without regard to case, so "freeshipping" and "FREESHIPPING" both give
     * FREE_SHIPPING. Null, empty or unknown input gives null rather than a default, unlike
     * ChallengeStatus.obtainStatus.
     */
    public static ChallengeRewardType getRewardType(String des) {
        if (TextUtils.isEmpty(des)) {
            return null;
        }
        if (des.equalsIgnoreCase(FREE_SHIPPING.des)) {
            return FREE_SHIPPING;
        } else if (des.equalsIgnoreCase(PACKAGE_VOUCHER.des)) {
            return PACKAGE_VOUCHER;
        } else if (des.equalsIgnoreCase(TRAFFIC_BOOSTER.des)) {
            return TRAFFIC_BOOSTER;
        } else if (des.equalsIgnoreCase(SELLER_PICKS.des)) {
            return SELLER_PICKS;
        } else {
            return null;
        }
    }
}
