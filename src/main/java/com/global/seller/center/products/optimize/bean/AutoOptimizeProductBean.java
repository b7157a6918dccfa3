/*
 * A plain serializable holder for a product on the optimiser's auto-optimise list; each private
 * field has a getter and setter that store and return it unchanged.
 */
package com.global.seller.center.products.optimize.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product the optimiser can improve by itself: its picture, title, content score and status, and the issues found.
 */
public class AutoOptimizeProductBean implements Serializable {

    private String id;

    private String image;

    private String title;

    /**
     * Kept as a String, not a number, and stored exactly as given.
     */
    private String score;

    /**
     * Status is also text; this class compares it with nothing.
     */
    private String status;

    /**
     * The issues found, as plain strings in the order given; null until it is set.
     */
    private List<String> optimizeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<String> getOptimizeList() {
        return optimizeList;
    }

    public void setOptimizeList(List<String> optimizeList) {
        this.optimizeList = optimizeList;
    }
}
