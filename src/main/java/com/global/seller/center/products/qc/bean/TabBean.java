/*
 * Serializable tab entry with an int count, a label and a type.
 */
package com.global.seller.center.products.qc.bean;

import java.io.Serializable;

public class TabBean implements Serializable {
    public int count;
    public String label;
    public String type;
}
