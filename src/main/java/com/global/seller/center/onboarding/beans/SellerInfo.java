/*
 * Serializable holder of three seller strings: account status, seller type and qcStatus.
 */
package com.global.seller.center.onboarding.beans;

import java.io.Serializable;

public class SellerInfo implements Serializable {
    public String accountStatus;
    public String sellerType;
    public String qcStatus;   //审核状态

}
