package com.global.seller.center.products.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A product whose key attributes are to be filled: the product and the attributes asked.
 */
public class KeyAttributeItem implements Serializable {

    public String id;
    public String title;
    public String mainImage;
    public String categoryName;
    public String tips;
    public List<KeyUIBean> attributes;
}
