package com.global.seller.center.home.businessPopup.freeShipping.bean;

import java.io.Serializable;

/**
 * The "freeShipping" popup's model: the program to join, its banner and its links.
 */
public class FreeShippingPopup implements Serializable {
    public long programId;
    public String bannerImg;
    public String detailUrl;
    public String termsAndConditionsUrl;
}
