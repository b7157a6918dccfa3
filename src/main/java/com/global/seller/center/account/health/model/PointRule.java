package com.global.seller.center.account.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * A penalty point level and the limits the account gets at it.
 */
public class PointRule implements Serializable {

    private int point;
    private List<String> limits;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<String> getLimits() {
        return limits;
    }

    public void setLimits(List<String> limits) {
        this.limits = limits;
    }
}
