package com.sc.lazada.bean;

import java.io.Serializable;

/**
 * One category of the store's smart category navigation: its name and cover image.
 */
public class CategoryBean implements Serializable {

    public String name;

    public String imageUrl;
}
