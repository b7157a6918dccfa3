package com.global.seller.center.foundation.miniapp.dialog;

/**
 * Hears a click on an entry of {@link MiniAppMenuDialog}; the dialog stays open until the listener
 * dismisses it.
 */
public interface MenuDialogClickListener {
    void onItemClick(MiniAppMenuDialog dialog, MenuItem item);
}
