/*
 * Holds one reject reason, made of an id, a display name and a selected flag, each read and set
 * through plain accessors.
 */
package com.global.seller.center.order.returned.bean.reject;

import java.io.Serializable;

/**
 * A reason for rejecting a return, and whether it is picked.
 */
public class ReasonInfo implements Serializable {

    private String reasonId;
    private String reasonName;
    /**
     * This is a primitive, so a new reason starts unselected. Nothing here keeps the other reasons
     * in step when it changes.
     */
    private boolean selected;

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
