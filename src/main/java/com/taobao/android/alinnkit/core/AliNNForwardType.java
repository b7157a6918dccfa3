/*
 * Enum holding a single forward type constant, FORWARD_AUTO.
 */
package com.taobao.android.alinnkit.core;

public enum AliNNForwardType {
    FORWARD_AUTO
}
