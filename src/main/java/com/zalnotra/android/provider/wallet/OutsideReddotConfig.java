package com.zalnotra.android.provider.wallet;

/**
 * The remote switches for the wallet's red dot outside the wallet page.
 */
public class OutsideReddotConfig {
    public boolean disable;
    public boolean forceServerSync;
}
