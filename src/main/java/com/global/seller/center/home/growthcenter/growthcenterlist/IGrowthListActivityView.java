package com.global.seller.center.home.growthcenter.growthcenterlist;

import java.util.HashMap;

/**
 * The growth-centre list screen as its tab pages see it: they ask it to load or reload the
 * challenges with their query.
 */
public interface IGrowthListActivityView {

    void initData();

    void loadData(HashMap params);

    void refreshData(HashMap params);
}
