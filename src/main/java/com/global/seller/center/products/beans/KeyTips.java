/*
 * Serializable holder for one notice banner's text, link and flags that choose how it renders and
 * whether it can be closed.
 */
package com.global.seller.center.products.beans;

import java.io.Serializable;

public class KeyTips implements Serializable {
    public String icon;
    public String title;
    public String href;
    public boolean closeable;
    public boolean visible;
    public boolean isQCAlert;
    public boolean isNotification;
}
