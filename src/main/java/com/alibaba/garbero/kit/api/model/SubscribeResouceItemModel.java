/*
 * Serializable bean describing one subscribable resource item: its key, name, description, status,
 * effective times, send count and authorization count. Every value, counts included, is held as a
 * String behind a plain getter and setter, so callers must parse any numbers themselves.
 */
package com.alibaba.garbero.kit.api.model;

import java.io.Serializable;

public class SubscribeResouceItemModel implements Serializable {

    /**
     * No field has a default, so a value that was never set reads as null; no setter validates or
     * converts its input.
     */
    private String desc ;
    private String effectiveTimes ;
    private String name ;
    private String sendCount ;
    private String authCount ;
    private String resourceKey ;
    private String status ;

    public String getAuthCount() {
        return authCount;
    }

    public String getDesc() {
        return desc;
    }

    public String getEffectiveTimes() {
        return effectiveTimes;
    }

    public String getName() {
        return name;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getSendCount() {
        return sendCount;
    }

    public String getStatus() {
        return status;
    }
    public void setAuthCount(String authCount) {
        this.authCount = authCount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffectiveTimes(String effectiveTimes) {
        this.effectiveTimes = effectiveTimes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResourceKey(String resourceKey) {
        this.resourceKey = resourceKey;
    }

    public void setSendCount(String sendCount) {
        this.sendCount = sendCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
