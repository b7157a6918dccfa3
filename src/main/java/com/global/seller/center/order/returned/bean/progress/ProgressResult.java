/*
 * Carries a return line's progress steps as a list of raw fastjson JSONObject values, null until
 * set.
 */
package com.global.seller.center.order.returned.bean.progress;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * The progress steps of a return line.
 */
public class ProgressResult implements Serializable {

    private List<JSONObject> list;

    public List<JSONObject> getList() {
        return list;
    }

    public void setList(List<JSONObject> list) {
        this.list = list;
    }
}
