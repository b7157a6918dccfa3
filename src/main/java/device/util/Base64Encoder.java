/*
 * Base64-encodes a string's default-charset bytes with Android's default flags; null or empty
 * input gives an empty string.
 */
package device.util;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Encoder {

    public static String encodeBase64(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        return Base64.encodeToString(input.getBytes(), Base64.DEFAULT);
    }

}
