/*
 * Computes a 64-bit string hash, mixing characters four at a time and then singly. Null or empty
 * input gives 0, and strings over 96 characters hash from their length alone.
 */
package pelrito.util;

import android.text.TextUtils;

public class StringHasher {
    public static long hash(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0L;
        }
        long hash = s.length();
        int length = s.length();
        if (length <= 96) {
            int end = length & -4;
            int i;
            for (i = 0; i < end; i += 4) {
                hash = (hash * 67503105L) + (s.charAt(i) * 16974593) + (s.charAt(i + 1) * 66049) + (s.charAt(i + 2) * 257) + s.charAt(i + 3);
            }
            while (i < length) {
                hash = (hash * 257) + s.charAt(i);
                i++;
            }
        }
        // For "ab": 2*257+97=611, then 611*257+98=157125, and the final shift by 2 gives
        // 157125*5=785625.
        return hash + (hash << (length & 31));
    }
}
