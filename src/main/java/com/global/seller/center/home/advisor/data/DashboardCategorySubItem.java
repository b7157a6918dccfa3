/*
 * One KPI in a dashboard group: code, label, hint, a value with its comparison and that
 * comparison's description, plus number type, currency and image URL.
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;

public class DashboardCategorySubItem implements Serializable {

    //KPI标记key
    public String indexCode;

    //KPI的标题
    public String label;

    //KPI速览辅助项
    public String hint;

    //环比比较类数值
    public String comparison;

    //环比比较的描述
    public String comparisonDesc;

    public String numberType;

    public String value;

    public String currencyCode;

    public String imgUrl;
}
