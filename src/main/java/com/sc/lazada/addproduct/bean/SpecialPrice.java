package com.sc.lazada.addproduct.bean;

import java.io.Serializable;

/**
 * A SKU's promotion price and when it applies: start and end in milliseconds, or "longTerm".
 */
public class SpecialPrice implements Serializable {

    public String value;
    public long start;
    public long end;
    public String longTerm;
}
