package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;

/**
 * A tab of the growth-centre list: the key sent with the query and the label shown.
 */
public class TabBean implements Serializable {
    public String key;
    public String label;
}
