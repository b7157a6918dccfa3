package com.global.seller.center.products.optimize.bean;

import java.io.Serializable;

/**
 * A filter condition of the optimiser's list: its group, request key, the text shown and how many
 * products match it.
 */
public class ConditionBean implements Serializable {

    public String groupName;
    public String key;
    public String name;
    public String number;
}
