/*
 * Serializable filter choice with public label and value strings.
 */
package com.global.seller.center.products.qc.bean;

import java.io.Serializable;

public class StatusFilterItemBean implements Serializable{
    public String label;
    public String value;
}
