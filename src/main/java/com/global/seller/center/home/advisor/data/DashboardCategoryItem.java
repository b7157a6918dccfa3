/*
 * One dashboard group of KPIs, with its label, code and sub-items, kept Serializable like the
 * other data classes.
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;
import java.util.List;

public class DashboardCategoryItem implements Serializable {

    //分组的标题
    public String label;

    //KPI标记key
    public String indexCode;

    //当前组分类下的子项
    public List<DashboardCategorySubItem> items;

}
