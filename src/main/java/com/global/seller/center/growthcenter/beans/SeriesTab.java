package com.global.seller.center.growthcenter.beans;

/** A tab of the reward series strip, as the template's tab list gives it. */
public class SeriesTab {
    public String title;
    public boolean isSelected;
}
