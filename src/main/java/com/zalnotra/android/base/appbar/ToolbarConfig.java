/*
 * Keeps one process-wide set of hidden menu item ids; an id is visible unless it was hidden, and
 * showing it again removes it from the set.
 */
package com.zalnotra.android.base.appbar;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Which default toolbar menu items the app hides; all show unless hidden.
 */
public class ToolbarConfig {

    private static ToolbarConfig instance;
    private final Set<Integer> hiddenItems = new HashSet<>();

    public static synchronized ToolbarConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ToolbarConfig();
        }
        return instance;
    }

    public boolean isMenuItemVisible(int itemId) {
        return !hiddenItems.contains(itemId);
    }

    /**
     * Hiding an id twice, or showing an id never hidden, changes nothing, since the set ignores
     * duplicates and missing entries.
     */
    public void setMenuItemVisible(int itemId, boolean visible) {
        if (visible) {
            hiddenItems.remove(itemId);
        } else {
            hiddenItems.add(itemId);
        }
    }
}
