package com.taobao.windmill.rt.module.base;

/**
 * Enumerates three origin values, one each for WindVane, Windmill and Weex.
 */
public enum Origin {

    WINDVANE,

    WINDMILL,

    WEEX
}
