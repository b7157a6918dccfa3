/*
 * Declares one network operation, joining a growth-center package by series id, whose result is
 * reported to the given Mtop listener.
 */
package com.global.seller.center.home.widgets.growth_center;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

public interface IGrowthCenterRepository {
    // join growth center package
    void joinPackage(String seriesId, AbsMtopListener mtopListener);
}
