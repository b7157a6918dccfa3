package com.zalnotra.android.share.platform.fbpage.pojo;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The Graph API's answer to "/fb_page_categories": the page categories under "data".
 */
public class PageCategory {

    private List<JSONObject> data;

    public List<JSONObject> getData() {
        return data;
    }

    public void setData(List<JSONObject> data) {
        this.data = data;
    }
}
