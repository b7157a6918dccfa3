/*
 * Callback reporting a budget upgrade's success flag and a failure reason string.
 */
package com.global.seller.center.business.freeshipping.freeshipping.callback;

public interface UpgradeBudgetCallback {
    void afterUpgrade(boolean success,String failReason);
}
