/*
 * Carries one size chart as serializable data: its identity, a header row, a two-dimensional
 * content grid, a value, a unit and a description.
 */
package com.sc.lazada.addproduct.revamppage.bean;

import java.io.Serializable;

public class SizeChartDetailBean implements Serializable {

    public String id;
    public String name;
    public String[] header;
    public String[][] content;
    public String value;
    public String unit;
    public String description;
}
