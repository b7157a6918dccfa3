/*
 * Holds what the return list's header needs: two rows of tabs, a notice and a punishment flag, in
 * plain fields with accessor pairs. Both tab rows share the nested Tabs type, each a list of items
 * plus the key of the active one. The nested Announcement type pairs a title with its content.
 */
package com.global.seller.center.order.returned.bean.tab;

import java.io.Serializable;
import java.util.List;

/**
 * The tabs of the return list, the return-type tabs, the announcement, and whether the seller is under punishment.
 */
public class TabResult implements Serializable {

    private Tabs tabs;
    /**
     * Uses the same Tabs type as tabs, so the row of return-type tabs carries its own active key.
     */
    private Tabs returnTabs;
    private Announcement announcement;
    /**
     * This is a primitive, so it reads false when never set.
     */
    private boolean underPunishment;

    public Tabs getTabs() {
        return tabs;
    }

    public void setTabs(Tabs tabs) {
        this.tabs = tabs;
    }

    public Tabs getReturnTabs() {
        return returnTabs;
    }

    public void setReturnTabs(Tabs returnTabs) {
        this.returnTabs = returnTabs;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }

    public boolean isUnderPunishment() {
        return underPunishment;
    }

    public void setUnderPunishment(boolean underPunishment) {
        this.underPunishment = underPunishment;
    }

    /** A row of tabs and the key of the active one. */
    public static class Tabs implements Serializable {
        private List<Item> dataSource;
        /**
         * The active tab is chosen by key, not by index. Nothing here checks that the key matches
         * an entry in dataSource.
         */
        private String activeKey;

        public List<Item> getDataSource() {
            return dataSource;
        }

        public void setDataSource(List<Item> dataSource) {
            this.dataSource = dataSource;
        }

        public String getActiveKey() {
            return activeKey;
        }

        public void setActiveKey(String activeKey) {
            this.activeKey = activeKey;
        }
    }

    /** The notice shown above the return list. */
    public static class Announcement implements Serializable {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
