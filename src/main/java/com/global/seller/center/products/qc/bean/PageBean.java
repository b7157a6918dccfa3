/*
 * Serializable holder of three public int fields: current, pageSize and total.
 */
package com.global.seller.center.products.qc.bean;

import java.io.Serializable;

public class PageBean implements Serializable {

    public int current;
    public int pageSize;
    public int total;
}
