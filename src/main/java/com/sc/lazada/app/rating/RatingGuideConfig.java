package com.sc.lazada.app.rating;

import java.util.List;

/**
 * When to ask for a store rating: the scenes (a page, maybe after another page, with conditions),
 * how often and for what share of users.
 */
public class RatingGuideConfig {
    /** Days between two requests. */
    public int interval;
    /** Share of users asked, in percent. */
    public int percentage;
    public List<Scene> scenes;

    public static class Scene {
        public String id;
        public String targetPage;
        public Condition targetCondition;
        public String lastPage;
        public Condition lastCondition;
    }

    public static class Condition {
        /** Seconds spent on the page. */
        public float usageTime;
        /** 1 when the page's business action succeeded, 0 when not. */
        public int bizSuccess;
    }
}
