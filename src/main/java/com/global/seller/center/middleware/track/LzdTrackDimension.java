package com.global.seller.center.middleware.track;

/**
 * A tracking dimension: a key with an optional fixed value (the monitoring dimension under the
 * name the tracking lists use).
 */
public class LzdTrackDimension extends UTTrackDimension {

    public LzdTrackDimension(String name) {
        super(name);
    }

    public LzdTrackDimension(String name, String constantValue) {
        super(name, constantValue);
    }
}
