package com.zalnotra.msg.ui.component.combinepanel;

/**
 * Hears when the message panel's bottom area opens or closes.
 */
public interface PanelStatusListener {
    void onStatusChanged(Boolean open);
}
