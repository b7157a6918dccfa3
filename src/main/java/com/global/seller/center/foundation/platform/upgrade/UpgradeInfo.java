package com.global.seller.center.foundation.platform.upgrade;

/**
 * An available app version, as the upgrade check answers it.
 */
public class UpgradeInfo {
    public String version;
    public String downloadUrl;
    public String description;
    public String feature;
    public boolean forceUpgrade;
}
