/*
 * Serializable size chart template with identity, header row, content grid and a list of units.
 */
package com.sc.lazada.addproduct.revamppage.bean;

import java.io.Serializable;
import java.util.List;

public class SizeChartTemplateBean implements Serializable {
    public String id;
    public String name;
    public String[] header;
    public String[][] content;
    public List<String> unit;
}
