/*
 * One validation rule for a UIBean field, with its error message.
 */
package com.sc.lazada.me.model;

import java.io.Serializable;

public class ValidateRule implements Serializable {

    public String type;
    public String errorMsg;
    public String expression;

}
