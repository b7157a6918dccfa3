package com.global.seller.center.home.widgets.key_data;

import java.io.Serializable;

/**
 * One metric of the key-data widget: its name ("payAmount", "uv", "paidRate"), title, value as
 * text, whether it went up, and the page its card opens.
 */
public class KeyDataEntity implements Serializable {
    public String name;
    public String title;
    public String num;
    public boolean increaseFlag;
    public String callbackUrl;
}
