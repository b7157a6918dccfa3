/*
 * Holds one selectable option of a product property as a list item, with public fields for its
 * label, value, display text, images and flags that the adapters read and change directly.
 */
package com.sc.lazada.addproduct.revamppage.bean;

import com.global.seller.center.middleware.ui.base.list.BaseListData;

import java.util.List;

public class PlPropertyOptions extends BaseListData {

    private static final long serialVersionUID = 4282195542179834621L;
    public String label;
    public String value;
    public String subLabel;
    public String alias;
    public String imageUrl;
    public boolean aliasEditable;
    /**
     * Read and changed by the list adapters to track the user's choice; starts false.
     */
    public boolean selected = false;
    public String id;
    public String name;
    public String subName;

    public List<String> images;
    public String text;
    public String origin;
    public boolean enable = true;

    /**
     * Marks the extra add entry that VariantListAdapter appends after the real values.
     */
    public boolean isEnd;

    public boolean imageDisplayed;
    public List<String> thumbnail;
    public int thumbnail_source = 1;
    public boolean hasThumbnail = false;
    public long subValue;

    public String imageLocalPath;

    /**
     * Sets only value and text; every other field keeps its default.
     */
    public PlPropertyOptions(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public PlPropertyOptions() {}

    public PlPropertyOptions(String text) {
        this.text = text;
    }

}
