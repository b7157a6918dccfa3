/*
 * Mutable holder a page panel fills before it hands the entry to IFBPageController.createPage2FB.
 * Every field starts null, and each setter stores its value as given, with no checks.
 */
package com.zalnotra.android.share.platform.fbpage.pojo;

import android.graphics.Bitmap;

/**
 * What a new page is created with: its name, about text, category, picture (a bitmap, else a
 * picture link) and cover photo link.
 */
public class PageCreateEntry {

    private String name;
    private String about;
    /**
     * Meant to carry a category from the list that CategoryCallBack returns; this class doesn't
     * check its format.
     */
    private String categoryEnum;
    private String picture;
    private String coverPhotoUrl;
    /**
     * Holds a reference to the Bitmap, so it is shared with whoever set it; nothing here recycles
     * it.
     */
    private Bitmap bitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getCategoryEnum() {
        return categoryEnum;
    }

    public void setCategoryEnum(String categoryEnum) {
        this.categoryEnum = categoryEnum;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCoverPhotoUrl() {
        return coverPhotoUrl;
    }

    public void setCoverPhotoUrl(String coverPhotoUrl) {
        this.coverPhotoUrl = coverPhotoUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
