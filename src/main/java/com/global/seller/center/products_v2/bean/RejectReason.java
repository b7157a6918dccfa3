package com.global.seller.center.products_v2.bean;

import java.io.Serializable;

/**
 * Why a product was suspended or rejected, and what to change.
 */
public class RejectReason implements Serializable {

    public String violationDetail;
    public String suggestion;
}
