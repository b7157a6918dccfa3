/*
 * Enum of the kit's two flip options, FLIP_NONE and FLIP_X.
 */
package com.taobao.android.alinnkit.core;

public enum AliNNFlipType {
    FLIP_NONE,FLIP_X
}
