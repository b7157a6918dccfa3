/*
 * One page of product results; total, totalPage and pageNo arrive as strings, and data holds the
 * rows.
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;
import java.util.List;

public class AdvisorProductResultData implements Serializable {

    public String total;
    public String totalPage;
    public String pageNo;

    public List<AdvisorProductDataItem> data;

}
