/*
 * Computes MD5 digests of files, strings, byte arrays and byte ranges, and encodes bytes as
 * lowercase hexadecimal, two characters per byte. generateObjectKey in AliyunOssFileNetManager
 * uses md5OfString to build part of each generated object key.
 */
package com.global.seller.center.middleware.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * desc   :  MD5摘要及十六进制编码工具
 */

public class KeyEncoder {

    public static char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static void appendHexPair(byte bite, StringBuffer hexString) {
        // Masking before shifting keeps the sign extension of negative bytes out of the result:
        // the byte 0xAB gives a high digit of 10 ('a') and a low digit of 11 ('b').
        int highDigit = (bite & 0xF0) >> 4;
        int lowDigit = bite & 0x0F;
        hexString.append(HEX_DIGITS[highDigit]);
        hexString.append(HEX_DIGITS[lowDigit]);
    }

    public static String toHexString(byte[] array) {
        return KeyEncoder.toHexString(array, 0, array.length);
    }

    public static String toHexString(byte[] array, int offset, int len) {
        StringBuffer
                buf = new StringBuffer(len * 2);
        int end = offset + len;
        for (int i = offset; i < end; ++i) {
            KeyEncoder.appendHexPair(array[i], buf);
        }
        return buf.toString();
    }

    public static String md5OfFile(File file)
            throws IOException {
        MessageDigest md5OfFile;
        md5OfFile = KeyEncoder.getMd5Digest();
        InputStream fis = new FileInputStream(file);
        // The file is read in 1000 KiB chunks, and the stream is closed even if reading fails.
        byte[] buffer = new byte[1000 * 1024]; // 1000K
        int numRead = 0;
        try {
            while ((numRead = fis.read(buffer)) > 0) {
                md5OfFile.update(buffer, 0, numRead);
            }
        } finally {
            fis.close();
        }
        return KeyEncoder.toHexString(md5OfFile.digest());
    }

    public static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            // A missing MD5 algorithm is rethrown unchecked, so callers do not have to handle a
            // checked exception.
            throw new RuntimeException(e);
        }
    }

    public static String md5OfString(String str) {
        if (str == null) {
            // A null string yields an empty string instead of a digest.
            return "";

        }
        // getBytes() uses the platform default charset, so non-ASCII input hashes according to
        // that charset.
        return KeyEncoder.md5OfBytes(str.getBytes());
    }

    public static String md5OfBytes(byte[] b) {
        MessageDigest md5OfFile = KeyEncoder.getMd5Digest();
        md5OfFile.update(b);
        return KeyEncoder.toHexString(md5OfFile.digest());
    }

    public static String md5OfRange(byte[] b, int off, int len) {
        MessageDigest md5OfFile = KeyEncoder.getMd5Digest();
        md5OfFile.update(b, off, len);
        return KeyEncoder.toHexString(md5OfFile.digest());
    }
}
