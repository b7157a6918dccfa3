package com.global.seller.center.order.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What cancelling an order offers: the reasons to pick from and a tip of the given type (success, error...).
 */
public class CancelInfo implements Serializable {

    private List<CancelReason> reasonOptions;
    private String tipType;
    private String tipContent;

    public List<CancelReason> getReasonOptions() {
        return reasonOptions;
    }

    public void setReasonOptions(List<CancelReason> reasonOptions) {
        this.reasonOptions = reasonOptions;
    }

    public String getTipType() {
        return tipType;
    }

    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }
}
