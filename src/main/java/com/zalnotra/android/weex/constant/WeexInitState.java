/*
 * Integer codes for three initialization states, numbered in order: not started, in progress and
 * finished.
 */
package com.zalnotra.android.weex.constant;

public class WeexInitState {

    public static final int WEEX_STATE_UNINIT = 0;

    public static final int WEEX_STATE_INITING = 1;

    public static final int WEEX_STATE_INITED = 2;
}
