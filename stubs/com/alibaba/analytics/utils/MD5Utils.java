// Stand-in for the analytics SDK (no registry serves it): MD5 digests.
package com.alibaba.analytics.utils;

import java.security.MessageDigest;

public class MD5Utils {

    public static byte[] getMd5(byte[] input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (Exception e) {
            return null;
        }
    }

    /** The MD5 digest of the input, in hex. */
    public static String getMd5Hex(byte[] input) {
        byte[] md5 = getMd5(input);
        return md5 == null ? null : hex(md5);
    }

    /** The MD5 digest of the input, in hex. */
    public static String toHexString(byte[] input) {
        return getMd5Hex(input);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
