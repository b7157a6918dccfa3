package com.sc.lazada.fulltodo.widget;

import java.io.Serializable;

/**
 * One task of the to-do list: what it asks, whether it is done, and the page or plugin that does
 * it.
 */
public class TodoEntity implements Serializable {

    public static final String EVENT_OPEN_PLUGIN = "openPlugin";
    public static final String EVENT_OPEN_WEBSITE = "openWebsite";

    public String taskId;
    public String type;
    public String title;
    public String description;
    public String eventName;
    public String url;
    public String appkey;
    public String qapUrl;
    public String qapExtraData;
    public boolean completed;
    public boolean support;
    public boolean needResponse;
    public boolean displayed;

    public boolean isOpenPlugin() {
        return EVENT_OPEN_PLUGIN.equals(eventName);
    }

    public boolean isOpenWebsite() {
        return EVENT_OPEN_WEBSITE.equals(eventName);
    }
}
