package com.sc.lazada.order.detail.protocol;

import java.io.Serializable;

/**
 * How a label is drawn: text colour and size, boldness, a filled or outlined background with
 * corner radius, and an optional link.
 */
public class Style implements Serializable {

    public String textColor;
    public int textSize;
    public boolean bold;
    public String bgColor;
    public boolean stroke;
    public String radius;
    public String link;
}
