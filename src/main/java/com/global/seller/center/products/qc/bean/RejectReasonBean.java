/*
 * Serializable pair of a reason string and a select flag, built empty or with both values.
 */
package com.global.seller.center.products.qc.bean;

import java.io.Serializable;

public class RejectReasonBean implements Serializable {
    public boolean select;
    public String reason;

    public RejectReasonBean(){}

    public RejectReasonBean(boolean select,String reason){
        this.select = select;
        this.reason = reason;
    }
}
