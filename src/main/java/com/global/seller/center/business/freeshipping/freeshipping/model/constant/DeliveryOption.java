/*
 * Maps the delivery strings "EXPRESS" and "STANDARD" to constants and back through getName.
 */
package com.global.seller.center.business.freeshipping.freeshipping.model.constant;

public enum DeliveryOption {
    Express("EXPRESS"),Standard("STANDARD");
    private String name;

    DeliveryOption(String name) {
        this.name = name;
    }
    /**
     * Unmatched strings give null; a null argument throws NullPointerException from the String
     * switch.
     */
    public static DeliveryOption getOption(String deliveryValue) {
        switch (deliveryValue) {
            case "EXPRESS":
                return Express;
            case "STANDARD":
                return Standard;
             default:
                 return null;
        }
    }

    public String getName() {
        return name;
    }
}
