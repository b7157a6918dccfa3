/*
 * Computes MD5 digests. md5 returns the 16-byte hash, or null if MD5 is unavailable. md5Base36
 * reads the digest as a signed number, takes its absolute value and writes it in base 36, so the
 * text length varies and leading zeros are dropped.
 */
package app.util5;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5Base36(String text) {
        // getBytes uses the platform default charset, so non-ASCII text can hash differently on
        // platforms with different defaults.
        byte[] digest = md5(text.getBytes());
        BigInteger bi = new BigInteger(digest);
        String ret = bi.abs().toString(36);
        return ret;
    }

    public static byte[] md5(byte[] bytes) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }
}
