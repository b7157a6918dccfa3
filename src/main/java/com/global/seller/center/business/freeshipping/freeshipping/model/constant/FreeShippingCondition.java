/*
 * Names the three free shipping conditions and converts their string type codes to constants;
 * type() returns the code a constant was built with.
 */
package com.global.seller.center.business.freeshipping.freeshipping.model.constant;

public enum FreeShippingCondition {
    //no_condition;order_sub_total: Total Order Value;total_amount_of_items: Total Items Value

    NO_CONDITION("no_condition"), ORDER_SUB_TOTAL("order_sub_total"), TOTAL_AMOUNT_OF_ITEMS("total_amount_of_items");

    private String type;

    FreeShippingCondition(String typeStr) {
        this.type = typeStr;
    }

    /**
     * Any unrecognized code, including "no_condition" itself, falls to NO_CONDITION; a null
     * argument throws NullPointerException in the switch.
     */
    public static FreeShippingCondition getCondition(String typeStr) {
        switch (typeStr) {
            case "order_sub_total":
                return ORDER_SUB_TOTAL;
            case "total_amount_of_items":
                return TOTAL_AMOUNT_OF_ITEMS;
            default:
                return NO_CONDITION;
        }
    }

    public String type() {
        return type;
    }
}
