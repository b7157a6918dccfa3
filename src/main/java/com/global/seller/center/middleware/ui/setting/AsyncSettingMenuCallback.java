/*
 * Declares one no-argument callback, refreshSetting, for implementing classes to supply.
 */
package com.global.seller.center.middleware.ui.setting;

public interface AsyncSettingMenuCallback {
    public void refreshSetting();
}
