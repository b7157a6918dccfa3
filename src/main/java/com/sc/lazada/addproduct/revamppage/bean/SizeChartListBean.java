/*
 * Serializable value and label pair for one size chart entry.
 */
package com.sc.lazada.addproduct.revamppage.bean;

import java.io.Serializable;

public class SizeChartListBean implements Serializable {

    public String value;
    public String label;

}
