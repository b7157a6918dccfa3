/*
 * Serializable button model: a name, the button label and its jump URL; the two-argument
 * constructor leaves name null.
 */
package com.global.seller.center.onboarding.beans;

import java.io.Serializable;

public class TodoAction implements Serializable {
    public String name;
    public String btnName;
    public String jumpUrl;

    public TodoAction() {
    }

    public TodoAction(String btnName, String jumpUrl) {
        this.btnName = btnName;
        this.jumpUrl = jumpUrl;
    }
}
