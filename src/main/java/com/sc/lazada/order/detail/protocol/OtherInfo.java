package com.sc.lazada.order.detail.protocol;

import java.io.Serializable;

/**
 * Extras of an info row: a chat link, a copy button, and a text shown after the value.
 */
public class OtherInfo implements Serializable {

    public String imChatLink;
    public boolean showCopy;
    public String extendText;
    public String extendTextColor;
}
