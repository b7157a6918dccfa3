/*
 * Holds the fields of a push body through plain getters and setters. Each field starts null and
 * stays null until its setter runs.
 */
package com.global.seller.center.middleware.agoo.notification.model;

import com.alibaba.fastjson.JSONObject;

/**
 * The body of a push: what the notification shows, where it leads, and the message's "exts".
 */
public class AgooPushMessageBody {
    private String title;
    private String text;
    private String url;
    private String viewType;
    /**
     * Stored as the object passed in, not copied, so a change made through getBizJson shows in
     * this body too.
     */
    private JSONObject bizJson;
    private AgooPushMessgeBodyExts exts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public JSONObject getBizJson() {
        return bizJson;
    }

    public void setBizJson(JSONObject bizJson) {
        this.bizJson = bizJson;
    }

    public AgooPushMessgeBodyExts getExts() {
        return exts;
    }

    public void setExts(AgooPushMessgeBodyExts exts) {
        this.exts = exts;
    }

    /**
     * Lists only title, text, url and viewType; bizJson and exts are left out of the text.
     */
    @Override
    public String toString() {
        return "AgooPushMessageBody{title=" + title + ", text=" + text + ", url=" + url + ", viewType=" + viewType + "}";
    }
}
