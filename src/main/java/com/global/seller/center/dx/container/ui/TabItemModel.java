package com.global.seller.center.dx.container.ui;

import java.io.Serializable;
import java.util.List;

/**
 * A tab of a template list page: its type and title, the count shown, the page it opens, and its sub-tabs, sorts and filters.
 */
public class TabItemModel implements Serializable {

    public String type;
    public String title;
    public int number;
    public String clickUrl;
    public List<SubItem> items;
    public List<Sorts> sorts;
    public List<FilterItem> filters;

    /** A second-level tab and the page it opens. */
    public static class SubItem implements Serializable {
        public String title;
        public String clickUrl;
        public boolean isSelected;
    }

    /** A way to sort the list, and its state. */
    public static class Sorts implements Serializable {
        public String title;
        public SortParams params;
    }

    /** The sort's key and its state: 0 off, 1 ascending, 2 descending. */
    public static class SortParams implements Serializable {
        public String sortKey;
        public int sortValue;
    }

    /** A filter of the list and the options it offers. */
    public static class FilterItem implements Serializable {
        public String name;
        public String placeholder;
        public List<Option> options;
    }

    /** A filter option: the text shown, its value and whether it is picked. */
    public static class Option implements Serializable {
        public String label;
        public String value;
        public boolean isSelected;
    }
}
