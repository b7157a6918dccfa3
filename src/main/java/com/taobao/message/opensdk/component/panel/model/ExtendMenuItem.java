package com.taobao.message.opensdk.component.panel.model;

/**
 * A menu item of the extend panel as the server configures it.
 */
public class ExtendMenuItem {
    public String title;
    public String icon;
    public String action;
    public String actionUrl;
    public int version;
}
