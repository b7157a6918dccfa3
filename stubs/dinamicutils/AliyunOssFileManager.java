// Stand-in for the Dinamic template SDK (outside code that no registry serves): its colour helper, with only what the app calls.
package dinamicutils;

import android.graphics.Color;
import android.text.TextUtils;

public class AliyunOssFileManager {

    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
