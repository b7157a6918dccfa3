package com.zalnotra.android.dinamicx.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * A list item that may be drawn by a template: whether it is, its template and data, and its id.
 */
public interface ICommonDxBean {
    boolean isDinamicComponent();

    CommonDxTemplate getDinamicTemplate();

    JSONObject getDinamicJSONData();

    String getId();
}
