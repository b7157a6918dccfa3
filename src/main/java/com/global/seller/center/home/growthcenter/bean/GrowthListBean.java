package com.global.seller.center.home.growthcenter.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The growth-centre list's "model": its top tabs (titles), the sub-tabs of the current tab and the
 * challenges of that tab.
 */
public class GrowthListBean implements Serializable {
    public ArrayList<TabBean> titles;
    public ArrayList<TabBean> tabs;
    public ArrayList<GrowthBlockBean> challenges;
}
