// Stand-in for the Dinamic template SDK (outside code that no registry serves): its size helper, with only what the app calls.
package dinamicutils;

import android.content.Context;
import android.text.TextUtils;

public class FileUploadInfo {

    /** A template size (a number, with or without a unit suffix) read as dp, in pixels. */
    public static int url(Context context, String value, int defaultPx) {
        if (context == null || TextUtils.isEmpty(value)) {
            return defaultPx;
        }
        int end = value.length();
        while (end > 0 && Character.isLetter(value.charAt(end - 1))) {
            end--;
        }
        try {
            float dp = Float.parseFloat(value.substring(0, end).trim());
            return Math.round(dp * context.getResources().getDisplayMetrics().density);
        } catch (NumberFormatException e) {
            return defaultPx;
        }
    }
}
