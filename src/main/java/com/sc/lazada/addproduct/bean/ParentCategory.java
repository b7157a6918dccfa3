/*
 * A Category that also carries selection state and a parentType tag telling common, recommended
 * and history entries apart; static helpers test a tag value.
 */
package com.sc.lazada.addproduct.bean;

public class ParentCategory extends Category {
    public boolean selected;

    /** 用于兼容普通的分类和 【历史分类】 */
    public int parentType = PARENT_TYPE_COMMON;
    public static final int PARENT_TYPE_COMMON = 0;
    public static final int PARENT_TYPE_RECOMMEND = 1;
    public static final int PARENT_TYPE_HISTORY = 2;

    public static boolean isHistory(int  parentType) {
       return parentType == PARENT_TYPE_HISTORY;
    }

    public static boolean isRecommend(int  parentType) {
        return parentType == PARENT_TYPE_RECOMMEND;
    }

}
