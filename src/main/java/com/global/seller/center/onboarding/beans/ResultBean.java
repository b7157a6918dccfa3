package com.global.seller.center.onboarding.beans;

import java.io.Serializable;
import java.util.List;

public class ResultBean implements Serializable {
    public String title;
    public String description;
    public String tips;
    public List<TodoAction> btns;

    public ResultBean() {

    }

    /**
     * This constructor leaves tips unset, so it stays null until assigned.
     */
    public ResultBean(String title, String description, List<TodoAction> btns) {
        this.title = title;
        this.description = description;
        this.btns = btns;
    }
}
