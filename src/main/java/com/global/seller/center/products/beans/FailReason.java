package com.global.seller.center.products.beans;

import java.io.Serializable;

/**
 * Why a product failed quality control, and what to change.
 */
public class FailReason implements Serializable {

    public String violationDetail;
    public String suggestion;
}
