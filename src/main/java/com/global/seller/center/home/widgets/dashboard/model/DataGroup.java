package com.global.seller.center.home.widgets.dashboard.model;

import java.io.Serializable;

/**
 * A group of dashboard data cells; each cell is a DataItem.
 */
public class DataGroup implements Serializable {

    /**
     * One dashboard cell: its name, shown text, value and link; isLast and isAdd mark the grid's
     * closing and "add data" cells.
     */
    public static class DataItem implements Serializable {
        public String name;
        public String text;
        public String value;
        public String url;
        public boolean isLast;
        public boolean isAdd;
    }
}
