/*
 * Holds image rules: a title, a maximum size string, and rule text kept as a fastjson JSONArray.
 */
package com.global.seller.center.home.product.productimageswidget;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;

public class RuleBean implements Serializable{
    public String title;
    public String maxsize;
    public JSONArray ruleText;
}
