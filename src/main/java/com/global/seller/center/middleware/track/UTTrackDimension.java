package com.global.seller.center.middleware.track;

import com.alibaba.mtl.appmonitor.model.Dimension;

/**
 * A dimension of a monitoring point, with an optional fixed value.
 */
public class UTTrackDimension extends Dimension {

    public UTTrackDimension(String name) {
        super(name);
    }

    public UTTrackDimension(String name, String constantValue) {
        super(name);
        setConstantValue(constantValue);
    }
}
