/*
 * Serializable group of form entries: a name, a description and guidance text over a list of
 * UIEntity items, plus an index.
 */
package com.global.seller.center.onboarding.beans;

import com.global.seller.center.onboarding.api.bean.UIEntity;

import java.io.Serializable;
import java.util.List;

public class UIGroup implements Serializable {
    public String groupName;
    public String groupDesc;
    public String groupGuidance;
    public List<UIEntity> section;
    /**
     * Neither constructor sets it, so it stays 0 until it is assigned directly.
     */
    public int groupIndex;

    public UIGroup() {
    }

    public UIGroup(String groupName, String groupDesc, String groupGuidance, List<UIEntity> section) {
        this.groupName = groupName;
        this.groupDesc = groupDesc;
        this.groupGuidance = groupGuidance;
        this.section = section;
    }
}
