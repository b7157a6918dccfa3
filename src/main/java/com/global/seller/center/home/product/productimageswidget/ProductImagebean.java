/*
 * Groups a list of ImageBean values with a key, hidden flag, rules, text, a maximum count held as
 * a string, and a type.
 */
package com.global.seller.center.home.product.productimageswidget;

import java.io.Serializable;
import java.util.List;

public class ProductImagebean implements Serializable {
    public List<ImageBean> value;
    public String key;
    public Boolean hidden;
    public RuleBean rules;
    public String text;
    public String maxNum;
    public String type;
}
