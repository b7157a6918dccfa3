/*
 * A serializable holder for one image URL.
 */
package com.sc.lazada.addproduct.bean;

import java.io.Serializable;

public class PlImageBean implements Serializable {

    /**
     * 图片URL
     */
    public String url;
}
