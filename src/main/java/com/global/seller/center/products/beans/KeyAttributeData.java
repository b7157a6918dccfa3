package com.global.seller.center.products.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A page of products with key attributes to fill, and the tips shown above them.
 */
public class KeyAttributeData implements Serializable {

    public PageInfo pageInfo;
    public KeyTips fillRateTips;
    public KeyTips keyAttributeTips;

    public static class PageInfo implements Serializable {
        public int total;
        public List<KeyAttributeItem> items;
    }
}
