/*
 * Builds a signature string from a list of parts, with helpers for case-insensitive ordering, MD5
 * and hex encoding. generateSignStr joins the parts, encodes them as Base64 and hashes that text
 * with md5. It then hands the hex digest to ISecurityProxy for encryption. sortIgnoreCase can put
 * the parts in a stable order first.
 */
package app.util2;

import android.util.Base64;

import androidx.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.proxy.ISecurityProxy;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SignUtils {
    public static String toHexString(byte[] hash) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF maps signed bytes to 0..255, and single digits get a leading zero.
            // Each byte becomes exactly two lowercase hex characters: 10 gives 0a, -1 gives ff.
            String hex = Integer.toHexString(hash[i] & 0xFF);
            if (hex.length() < 2) {
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    @RequiresApi(api = 8)
    public static String generateSignStr(List<String> list) {
        try {
            StringBuilder sb = new StringBuilder();
            for (String s : list) {
                sb.append(s);
                sb.append("\n");
            }
            String base64Str = Base64.encodeToString(sb.toString().getBytes("utf-8"), Base64.NO_WRAP);
            base64Str = md5(base64Str);
            String result = RVProxy.get(ISecurityProxy.class).encryptString(base64Str);
            return result;
        } catch (Exception e) {
            RVLogger.e("SignUtils", "generateSignStr error", e);
        }
        return null;
    }

    /**
     * Insertion sort into a new list, in the set's iteration order. Each string goes before the
     * first element that compares greater ignoring case, or at the end, so strings equal ignoring
     * case keep their arrival order. Example: b, A, c, B gives A, b, B, c.
     */
    public static List<String> sortIgnoreCase(Set<String> set) {
        List<String> list = new ArrayList<String>();

        for (String s : set) {
            if (list.isEmpty()) {
                list.add(s);
                continue;
            }
            if (s.compareToIgnoreCase(list.get(0)) < 0) {
                list.add(0, s);
            } else {
                int index = -1;
                int size = list.size();
                for (int i = 1; i < size; i++) {
                    if (s.compareToIgnoreCase(list.get(i)) < 0) {
                        index = i;
                        break;
                    }
                }
                if (index > 0) {
                    list.add(index, s);
                } else {
                    list.add(s);
                }
            }

        }
        return list;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes of s, or null if hashing
     * fails.
     */
    public static String md5(String s) {
        byte[] digest;
        try {
            // Create MD5 Hash
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] bytes = s.getBytes("utf-8");
            digest = messageDigest.digest(bytes);
        } catch (Throwable e) {
            RVLogger.e("CommonUtils", "stringToMD5 error", e);
            return null;
        }
        return SignUtils.toHexString(digest);
    }

}
