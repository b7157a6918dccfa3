/*
 * A serializable pair of a numeric value and its display text; the fixed serialVersionUID keeps
 * streams readable across compatible class changes.
 */
package com.sc.lazada.addproduct.bean;

import java.io.Serializable;

/**
 * key value 数据
 */
public class KeyValueData implements Serializable {

    private static final long serialVersionUID = 4282195543299834632L;
    
    public Long value;
    public String text;
    public KeyValueData(Long value, String text){
        this.value = value;
        this.text = text;
    }
}
