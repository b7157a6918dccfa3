/*
 * Plain holder for one quick reply: the text shown on its button plus an id, action code, action
 * type, link and mds code, all Strings, filled through setters or from a JSON object.
 */
package com.zalnotra.msg.ui.component.quickreplypanel.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class QuickReplyInfo implements Serializable {
    private String id;

    private String actionCode;
    private String txt;
    private String href;
    private String actionType;
    private String mdsCode;

    /**
     * Fields start as null here and get values only through the setters.
     */
    public QuickReplyInfo() {

    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionType() {
        return actionType;
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    public String getMdsCode() {
        return mdsCode;
    }

    public String getTxt() {
        return txt;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMdsCode(String mdsCode) {
        this.mdsCode = mdsCode;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    /**
     * The object must not be null. optString returns a default string for a missing key instead of
     * null, so instances built here have no null fields, unlike ones built with the empty
     * constructor.
     */
    public QuickReplyInfo(JSONObject object) {

        this.txt = object.optString("txt");
        this.actionCode = object.optString("actionCode");
        this.mdsCode = object.optString("mdsCode");
        this.id = object.optString("id");
        this.actionType = object.optString("actionType");
        this.href = object.optString("href");

    }
}
