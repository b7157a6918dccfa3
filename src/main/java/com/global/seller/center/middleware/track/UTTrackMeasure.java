package com.global.seller.center.middleware.track;

import com.alibaba.mtl.appmonitor.model.Measure;

/**
 * A measure of a monitoring point (a time, a size...).
 */
public class UTTrackMeasure extends Measure {

    public UTTrackMeasure(String name) {
        super(name);
    }
}
