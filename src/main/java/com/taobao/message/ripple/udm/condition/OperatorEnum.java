package com.taobao.message.ripple.udm.condition;

/**
 * How a condition compares a property with its value.
 */
public enum OperatorEnum {
    EQUAL, NOT_EQUAL, GREATER, LESS
}
