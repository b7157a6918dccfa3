package com.global.seller.center.home.businessPopup.freeShipping.bean;

import java.io.Serializable;

/**
 * The model returned once the free shipping program is joined: where to go next.
 */
public class FreeShippingSuccessPopup implements Serializable {
    public String redirectUrl;
}
