/*
 * Holds the account's current penalty points and its list of point rules, each stored as given.
 */
package com.global.seller.center.account.health.model;

import java.io.Serializable;
import java.util.List;

/**
 * The account's penalty points and the rules that apply at each level.
 */
public class AccountPointInfo implements Serializable {

    /**
     * Zero when never set, so an unset value can't be told apart from zero points.
     */
    private int currentPoint;
    private List<PointRule> pointRules;

    public int getCurrentPoint() {
        return currentPoint;
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
    }

    public List<PointRule> getPointRules() {
        return pointRules;
    }

    public void setPointRules(List<PointRule> pointRules) {
        this.pointRules = pointRules;
    }
}
