/*
 * Dashboard list row built from category data: a group title when isTitle is set, else one KPI,
 * with group index, period and open state.
 */
package com.global.seller.center.home.advisor.data;

import java.io.Serializable;

/**
 * 是根据DashboardCategoryItem数据得到的
 */
public class DashboardData implements Serializable {

    /**
     * 时间周期
     */
    public TimePeriodEmun currentTimePeriod;


    public boolean isTitle;

    //分组的标题
    public DashboardCategoryItem originalGroupData;

    //当前组分类下的子项
    public DashboardCategorySubItem originalSubItemData;

    //当前组号
    public int groupIndex;

    //是否被点开
    public boolean clicked;
}
