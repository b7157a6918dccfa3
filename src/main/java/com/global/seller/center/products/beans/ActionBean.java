package com.global.seller.center.products.beans;

import java.io.Serializable;
import java.util.List;

/**
 * An action offered on a product: its name and title, the page or gateway call it runs, the
 * confirmation asked first, and its sub-actions.
 */
public class ActionBean implements Serializable {

    public String name;
    public String title;
    public String actionURL;
    public String mtopApi;
    public String mtopParams;
    public String confirmTitle;
    public String confirmMsg;
    public String confirmPositive;
    public String confirmNegative;
    public List<ActionBean> subActions;
}
