/*
 * Serializable node for one level of a tree: its level number, a title, the UIEntity options
 * offered at that level, and an end flag that defaults to false.
 */
package com.global.seller.center.onboarding.beans;

import com.global.seller.center.onboarding.api.bean.UIEntity;

import java.io.Serializable;
import java.util.List;

public class LocationTree implements Serializable {
    public int level;
    public String title;
    public boolean isEnd = false;
    public List<UIEntity.Option> options;

    public LocationTree() {

    }

    public LocationTree(int level, String title, boolean isEnd, List<UIEntity.Option> options) {
        this.level = level;
        this.title = title;
        this.isEnd = isEnd;
        this.options = options;
    }
}
