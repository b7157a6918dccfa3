/*
 * Serializable package dimensions, with every measure stored as a string.
 */
package com.sc.lazada.addproduct.bean;

import java.io.Serializable;

public class PropertySize implements Serializable {

    public String height;
    public String volume;
    public String length;
    public String width;
}
