/*
 * Base data for business attribution: a scene id, a context, details, a list of business events
 * and a source type.
 */
package com.alibaba.garbero.kit.api.model;

import com.alibaba.fastjson.JSONArray;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 业务归因基础信息
 */
public class BasicBusinessModel implements Serializable {
    public String       attributionSceneId;        //归因场景id
    /**
     * Marked transient, so Java serialization skips it and it is null after deserializing.
     */
    public transient JSONObject context;             //上下文
    public JSONArray attributionDetails;     //归因详情
    public List<String> businessEvent;     //业务事件
    public String sourceType;
}
