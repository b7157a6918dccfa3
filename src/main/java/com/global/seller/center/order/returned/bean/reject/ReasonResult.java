/*
 * Groups the reject reasons with the picked one, each stored and returned exactly as given.
 */
package com.global.seller.center.order.returned.bean.reject;

import java.io.Serializable;
import java.util.List;

/**
 * The reasons for rejecting a return, and the one picked.
 */
public class ReasonResult implements Serializable {

    private List<ReasonInfo> reasonInfos;
    /**
     * This is held apart from reasonInfos. Nothing here checks that it is in that list or that its
     * selected flag is true.
     */
    private ReasonInfo selectedReason;

    public List<ReasonInfo> getReasonInfos() {
        return reasonInfos;
    }

    public void setReasonInfos(List<ReasonInfo> reasonInfos) {
        this.reasonInfos = reasonInfos;
    }

    public ReasonInfo getSelectedReason() {
        return selectedReason;
    }

    public void setSelectedReason(ReasonInfo selectedReason) {
        this.selectedReason = selectedReason;
    }
}
