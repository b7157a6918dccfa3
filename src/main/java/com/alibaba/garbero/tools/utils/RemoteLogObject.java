/*
 * Holds one remote log record as eight public string fields with matching getters and setters, and
 * is Serializable so a record can be passed as a single object. The field names match the keys
 * that RemoteLogUtils writes into its JSON records.
 */
package com.alibaba.garbero.tools.utils;

import java.io.Serializable;

public class RemoteLogObject implements Serializable {

    /**
     * In the records RemoteLogUtils builds, the ID value is the pid and the module joined by an
     * underscore, such as p1_net.
     */
    public String ID;
    public String time;
    public String event;
    public String PID;
    public String moduleName;
    public String appId;
    public String pageId;
    public String ext;

    public String getAppId() {
        return appId;
    }

    public String getEvent() {
        return event;
    }

    public String getExt() {
        return ext;
    }

    public String getID() {
        return ID;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getPID() {
        return PID;
    }

    public String getPageId() {
        return pageId;
    }

    public String getTime() {
        return time;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
