package com.sc.lazada.me.revamp.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Where a Me menu item leads: a native path or address, or a web path, address or per-country
 * addresses.
 */
public class ItemRouter {

    public String nativePath;
    public String nativeUrl;
    public String h5Path;
    public String h5Url;
    public JSONObject h5UrlList;
}
