/*
 * Decides whether the native compass is visible. updateCompass applies the page's showCompass
 * setting whenever compass settings are enabled in config. applyCompassState is a one-shot latch
 * that acts only on its first call after resetCompass.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;

import talrenor.map.wrapper.UiSettingsWrapper;

public class CompassController extends BaseMapController {
    public boolean compassLocked = false;

    public CompassController(H5MapContainer container) {
        super(container);
    }

    public void updateCompass() {
        if (!container.configController.isCompassSettingEnabled()) {
            return;
        }
        RVAMap aMap = container.getAMap();
        if (aMap == null) {
            return;
        }
        MapData dataWrapper = container.dataController.getMapData();
        UiSettingsWrapper uiSettingsWrapper = aMap.getUiSettings();
        boolean enabled = true;
        if (dataWrapper != null && dataWrapper.setting != null) {
            // Only -1 and 1 keep the compass on, so a value of 0 or 2 hides it. Missing data or
            // setting leaves it shown.
            if (dataWrapper.setting.showCompass != -1 && dataWrapper.setting.showCompass != 1) {
                enabled = false;
            }
        }
        // compass is shown when data or setting is missing
        uiSettingsWrapper.setCompassEnabled(enabled);
    }

    public void resetCompass() {
        compassLocked = false;
    }

    /**
     * Any stat other than -1 locks the latch without changing the compass; -1 turns it on, then
     * locks. If the map is null, the latch stays open so a later call can try again.
     */
    public void applyCompassState(int stat) {
        if (compassLocked) {
            return;
        }
        if (stat != -1) {
            compassLocked = true;
            return;
        }
        RVAMap aMap = container.getAMap();
        if (aMap == null) {
            return;
        }
        UiSettingsWrapper uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        compassLocked = true;
    }
}
