/*
 * Serializable bean with getters and setters for one bar entry: its position, type, selected
 * state, and an icon given either as a string or as an int resource id.
 */
package com.taobao.message.opensdk.component.panel.model;

import java.io.Serializable;

public class ExpressionBar implements Serializable {

    private int position;
    /**
     * Stays 0 until setType is called; nothing else here assigns it.
     */
    private int type = 0;
    private String icon;
    private boolean select;
    private int iconRes;

    public String getIcon() {
        return icon;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setType(int type) {
        this.type = type;
    }
}
