package com.global.seller.center.home;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The seller's to-do tasks as the to-do banner list returns them: whether the seller is verified,
 * and each task with its texts, state and where it leads.
 */
public class NewTodoModule implements Serializable {
    public Context context;
    public ArrayList<TodoItem> data;

    public static class Context implements Serializable {
        public boolean verified;
    }

    public static class TodoItem implements Serializable {
        public String type;
        public String icon;
        public String title;
        public String detail;
        public String eventName;
        public boolean clickable;
        public String appClickableTips;
        public boolean hasCompeleted;
        public BizData bizData;
    }

    /**
     * Where a task leads: a page (JSON with a "url"), a plain url, and the plugin's app key and
     * extra data.
     */
    public static class BizData implements Serializable {
        public String page;
        public String url;
        public String appkey;
        public String extraData;
    }
}
