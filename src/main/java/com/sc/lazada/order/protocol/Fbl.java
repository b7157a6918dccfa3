/*
 * Serializable holder pairing a string tag and a long value with an optional PurpleParams object,
 * read and written through plain accessors with no validation or defaults beyond Java's null and
 * zero.
 */
package com.sc.lazada.order.protocol;

import java.io.Serializable;

public class Fbl implements Serializable {

    private PurpleParams params;
    private String tag;
    private long value;

    public PurpleParams getParams() {
        return params;
    }

    public String getTag() {
        return tag;
    }

    public long getValue() {
        return value;
    }

    public void setParams(PurpleParams params) {
        this.params = params;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setValue(long value) {
        this.value = value;
    }


}
