/*
 * Wraps a single input string in a serializable object so it can be passed around as one value.
 */
package com.sc.lazada.addproduct.revamppage.bean;

import java.io.Serializable;

public class SpecificInputEvent implements Serializable {
    public String inputStr;

    public SpecificInputEvent(String str){
        this.inputStr = str;
    }

}
