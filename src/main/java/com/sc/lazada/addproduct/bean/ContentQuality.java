package com.sc.lazada.addproduct.bean;

import java.io.Serializable;
import java.util.List;

/**
 * How complete a product's content is: its score out of the total, its state type and text,
 * whether the check is the latest, and the items still to improve.
 */
public class ContentQuality implements Serializable {

    public int score;
    public int total;
    public String type;
    public String text;
    public boolean latest;
    public List<Item> items;

    public static class Item implements Serializable {

        public String text;
        public boolean critical;
        public String type;
        public String name;
        public String key;
        public String group;
        public String imageUrl;
        public List<Item> imageList;
        public List<Item> indicators;
    }
}
