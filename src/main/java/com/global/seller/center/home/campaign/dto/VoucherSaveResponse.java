/*
 * model is a plain String; the nested VoucherSaveModel is not referenced by any field here.
 */
package com.global.seller.center.home.campaign.dto;

import java.io.Serializable;

public class VoucherSaveResponse implements Serializable {

    public String model;

    public static class VoucherSaveModel implements Serializable {
        public boolean success;
    }
}
