package com.sc.lazada.addproduct.bean;

import java.io.Serializable;

/**
 * A text in one language: the language key (such as "en_US"), its label and the text.
 */
public class MultiLangValueBean implements Serializable {

    public String key;
    public String label;
    public String value;
}
