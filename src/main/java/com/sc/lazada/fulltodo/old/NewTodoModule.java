package com.sc.lazada.fulltodo.old;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The new seller's to-do tasks as the banner list API returns them.
 */
public class NewTodoModule implements Serializable {

    public ArrayList<TodoItem> data;
    public TodoContext context;

    public static class TodoContext implements Serializable {
        public boolean verified;
    }

    public static class TodoItem implements Serializable {
        public String icon;
        public String title;
        public String detail;
        public BizData bizData;
        public String eventName;
        public String type;
        public boolean clickable;
        public String appClickableTips;
        public boolean hasCompeleted;
    }

    public static class BizData implements Serializable {
        /** A JSON object whose "url" is the page to open. */
        public String page;
        public String url;
        public String appkey;
        public String extraData;
    }
}
