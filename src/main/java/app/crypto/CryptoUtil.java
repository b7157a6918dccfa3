/*
 * Computes an HMAC-SHA1 digest of a UTF-8 string under a UTF-8 key and renders it as lowercase
 * hexadecimal text; toHex also works on its own for any byte array.
 */
package app.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    public static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7',
                    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes two characters, high nibble first, so 0x3F gives "3f" and the output is
     * twice the input length.
     */
    public static char[] toHex(byte[] data) {
        int l = data.length;
        char[] out = new char[l << 1];
        for (int i = 0, j = 0; i < l; i++) {
            out[j++] = HEX_DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = HEX_DIGITS[0x0F & data[i]];
        }
        return out;
    }

    public static String hmacSha1Hex(String data, String key) {
        char[] result = null;
        try {
            final Mac mac = Mac.getInstance("HmacSha1");
            final SecretKeySpec secretKeySpec =
                    new SecretKeySpec(key.getBytes("utf-8"), "HmacSha1");
            mac.init(secretKeySpec);
            result = toHex(mac.doFinal(data.getBytes("utf-8")));
        } catch (Exception e) {
            return null;
        }
        return new String(result);
    }
}
