/*
 * Callbacks that return a boolean, int, float, long or String for a key when given the caller's
 * default, plus an init step that receives a PreferenceWriter and a key.
 */
package com.global.seller.center.middleware.kit.oldsp.preference;

import app.prefs.PreferenceWriter;

/**
 * 用于处理未定义值的情况
 *
 */
public interface MissValueHandler {
    boolean whenMissBool(String key,boolean defValue);
    int whenMissInt(String key,int defValue);
    float whenMissFloat(String key,float defValue);
    long whenMissLong(String key,long defValue);
    String whenMissString(String key,String defValue);
    void init(PreferenceWriter writeBack,String key);
}
