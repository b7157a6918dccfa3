package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;

/**
 * One task of a growth-centre challenge: its title and text, its status (0 not done) and the page
 * that does it.
 */
public class GrowthTaskBean implements Serializable {
    public String title;
    public String description;
    public int status;
    public String link;
}
