package com.global.seller.center.products.beans;

import java.io.Serializable;

/**
 * A notice shown above the product list; of type {@link #TYPE_CLOSEABLE} the seller may close it.
 */
public class Notification implements Serializable {

    public static final String TYPE_CLOSEABLE = "closeable";

    public String name;
    public String type;
}
