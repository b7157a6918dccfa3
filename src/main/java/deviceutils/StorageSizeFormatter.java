/*
 * Turns a byte count into text by dividing by 1024 once for each step up the unit table.
 */
package deviceutils;

import java.util.Locale;

/** Formats a byte count for people: "512 B", "1.5 KB", "59.6 GB" (1 KB = 1024 bytes). */
public final class StorageSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    private StorageSizeFormatter() {
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        int unit = 0;
        // Stops below 1024 or at TB, the last unit, so larger sizes stay in TB. For example, 1536
        // takes one step to 1.5 and prints "1.5 KB".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device's locale is.
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
