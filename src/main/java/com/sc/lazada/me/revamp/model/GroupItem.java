package com.sc.lazada.me.revamp.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A Me menu item: its name, title (with translations by language) and where it leads.
 */
public class GroupItem {

    public String name;
    public String title;
    public JSONObject titleLang;
    public ItemRouter router;
}
