package com.global.seller.center.chameleon.orange;

import com.global.seller.center.chameleon.utils.CMLPermissionChecker;

/**
 * Grey release policy of a template: the share of devices (in 1/10000) allowed to use it.
 */
public class CMLOrangeGreyPolicy {
    public int ratio;

    public boolean isRatioAllowed() {
        return CMLPermissionChecker.isGreyRatioAllowed(ratio);
    }
}
