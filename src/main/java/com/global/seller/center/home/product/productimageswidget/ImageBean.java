/*
 * Holds one image slot: its url, caption text, colour, upload-in-progress flag, and the two aspect
 * ratio parts as strings.
 */
package com.global.seller.center.home.product.productimageswidget;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public String url;
    public String text;
    public String color;
    public boolean uploading;
    public String widthRatio;//宽比值
    public String heightRatio;//高比值
}
