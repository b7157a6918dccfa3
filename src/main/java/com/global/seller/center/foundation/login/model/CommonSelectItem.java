/*
 * Plain selectable row: a text and whether it is checked, both public and mutable.
 */
package com.global.seller.center.foundation.login.model;

public class CommonSelectItem {

    public String text;

    public boolean isChecked;

    public CommonSelectItem() {
    }

    public CommonSelectItem(String text,boolean isChecked) {
        this.text = text;
        this.isChecked=isChecked;
    }
}
