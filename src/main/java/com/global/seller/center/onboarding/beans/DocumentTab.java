/*
 * Serializable tab content: a description string and the list of UIGroup sections under it, set
 * through the constructor or directly.
 */
package com.global.seller.center.onboarding.beans;

import java.io.Serializable;
import java.util.List;

public class DocumentTab implements Serializable {
    public String description;
    public List<UIGroup> groups;

    public DocumentTab() {
    }

    public DocumentTab(String description, List<UIGroup> groups) {
        this.description = description;
        this.groups = groups;
    }
}
