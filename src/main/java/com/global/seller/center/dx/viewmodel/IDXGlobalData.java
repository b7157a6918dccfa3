package com.global.seller.center.dx.viewmodel;

import com.alibaba.fastjson.JSONObject;

/**
 * The data bus of a plain DX page: the values of the response's global section that the page and
 * its view model read (paging, filter arguments, flags).
 */
public interface IDXGlobalData {

    /** Takes the section named rootName of the response's global data as the values read from now on. */
    void initRoot(JSONObject global, String rootName);

    JSONObject getJsonObject(String key);

    String getString(String key);

    boolean getBoolean(String key);
}
