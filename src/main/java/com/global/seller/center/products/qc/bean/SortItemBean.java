/*
 * Serializable sort option carrying public label, key and sort strings.
 */
package com.global.seller.center.products.qc.bean;

import java.io.Serializable;

public class SortItemBean implements Serializable {
    public String label;
    public String key ;
    public String sort;
}
