/*
 * Serializable page-level state that is editable by default, with two checks on the sellerType
 * string.
 */
package com.global.seller.center.onboarding.beans;

import java.io.Serializable;

public class GlobalBean implements Serializable {
    public boolean editable = true;
    public String status;
    public String statusDesc;

    public String sellerType;
    public boolean chooseSellerType;

    public String title;
    public String agreement;



    /**
     * Matches "1" only, while isCorporate matches "0", so a null or any other value fails both
     * checks.
     */
    public boolean iIndividual() {
        return "1".equals(sellerType);
    }

    public boolean isCorporate() {
        return "0".equals(sellerType);
    }

}
