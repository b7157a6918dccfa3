/*
 * Callback reporting a range upgrade's success flag and a failure reason string.
 */
package com.global.seller.center.business.freeshipping.freeshipping.callback;

public interface IUpgradeRangeCallback {
    void afterRangeUpgrade(boolean success,String failReason);
}
