/*
 * Serializable data for one bottom tab: its name, its index and whether it is selected;
 * DashboardTabAdapter shows the name and draws the selected background from the flag.
 */
package com.global.seller.center.home.widgets.dashboard.bean;

import java.io.Serializable;

public class BottomTabInfo implements Serializable {
    private String tabName;
    private int index;
    private boolean selected;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
