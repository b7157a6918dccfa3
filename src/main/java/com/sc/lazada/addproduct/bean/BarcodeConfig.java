/*
 * Plain serializable holder of a barcode field's rules. It has a no-argument constructor with
 * setters, and a constructor that sets all four values.
 */
package com.sc.lazada.addproduct.bean;

import java.io.Serializable;

/**
 * What a barcode field accepts: its input type, its length range and whether a code used by
 * another SKU is allowed.
 */
public class BarcodeConfig implements Serializable {

    private int inputType;
    private int minLength;
    private int maxLength;
    private boolean canDuplicate;

    public BarcodeConfig() {
    }

    /**
     * The parameter order is min length, max length, input type, canDuplicate, which differs from
     * the field order. Positional calls must follow this signature.
     */
    public BarcodeConfig(int minLength, int maxLength, int inputType, boolean canDuplicate) {
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.inputType = inputType;
        this.canDuplicate = canDuplicate;
    }

    public int getInputType() { return inputType; }
    public void setInputType(int inputType) { this.inputType = inputType; }
    public int getMinLength() { return minLength; }
    public void setMinLength(int minLength) { this.minLength = minLength; }
    public int getMaxLength() { return maxLength; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public boolean isCanDuplicate() { return canDuplicate; }
    public void setCanDuplicate(boolean canDuplicate) { this.canDuplicate = canDuplicate; }
}
