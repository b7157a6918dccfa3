/*
 * Enum of two rotation options, Rotate90 and Rotate270.
 */
package com.taobao.android.alinnkit.core;

public enum AliNNRotateType {
    Rotate90,Rotate270
}
