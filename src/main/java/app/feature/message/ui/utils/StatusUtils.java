package app.feature.message.ui.utils;

import android.text.TextUtils;

/**
 * Rules tied to the Q&A status filter a page is opened with.
 */
public final class StatusUtils {

    private StatusUtils() {
    }

    /**
     * Reported questions can't be bookmarked, as their rows in the list hide the bookmark toggle.
     */
    public static boolean shouldHideSave(String status) {
        return TextUtils.equals(status, "IS_REPORTED");
    }
}
