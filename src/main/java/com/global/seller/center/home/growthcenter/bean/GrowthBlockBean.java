package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One challenge of the growth-centre list: its name and text, its tasks, whether it has a reward
 * or is locked, its status (above 0 once signed up), its deadline (-1 for none) and its page.
 */
public class GrowthBlockBean implements Serializable {
    public int id;
    public String name;
    public String description;
    public boolean hasReward;
    public boolean lock;
    public int status;
    public long deadline = -1L;
    public String link;
    public ArrayList<GrowthTaskBean> tasks;
}
