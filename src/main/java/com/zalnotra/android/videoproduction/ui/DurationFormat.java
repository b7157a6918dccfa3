package com.zalnotra.android.videoproduction.ui;

import java.util.Locale;

/** Video durations as shown on album and content cards: "mm:ss", or "h:mm:ss" from an hour on. */
public class DurationFormat {

    public static String formatDuration(long durationMs) {
        long totalSeconds = Math.max(0, durationMs) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
