/*
 * A plain serializable holder for one product row in the optimiser's list; each private field has
 * a getter and setter that store and return it unchanged.
 */
package com.global.seller.center.products.optimize.bean;

import java.io.Serializable;

/**
 * A product in the optimiser's list: its picture, title, content score and status, and how the status is shown.
 */
public class ProductBean implements Serializable {

    /**
     * The product's id as text; null until it is set.
     */
    private String id;

    private String image;

    private String title;

    /**
     * Score and status are Strings, stored as given without parsing.
     */
    private String score;

    private String status;

    /**
     * Two separate display flags that both default to false; nothing here stops both from being
     * true at once.
     */
    private boolean showCritical;

    private boolean showInUpdating;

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

    public boolean isShowCritical() {
        return showCritical;
    }

    public void setShowCritical(boolean showCritical) {
        this.showCritical = showCritical;
    }

    public boolean isShowInUpdating() {
        return showInUpdating;
    }

    public void setShowInUpdating(boolean showInUpdating) {
        this.showInUpdating = showInUpdating;
    }
}
