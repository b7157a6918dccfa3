package com.zalnotra.android.weex;

/**
 * A page with a navigation bar whose actions the web and weex plugins can set.
 */
public interface LazadaToolbar {
    void setActionBarEvent(LazadaNavigationHandler handler);
}
