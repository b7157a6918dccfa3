/*
 * Encrypts a string into one byte array that holds a fresh 16-byte IV followed by the CBC cipher
 * text. Decryption reads the IV back from the first 16 bytes of such an array. Encrypt turns the
 * key string into its UTF-8 bytes, so decrypt must be given those same bytes.
 */
package com.drabelio.stack.lite.aplog.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for log entries. The random IV is written before the cipher text.
 * Both calls return null on any failure.
 */
public final class AESEncrypt {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private AESEncrypt() {
    }

    public static byte[] encrypt(String content, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new random IV on each call means the same text under the same key gives different
            // output each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // AES needs the key's UTF-8 bytes to be 16, 24 or 32 long; any other length makes init
            // throw, and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            // The output is 16 bytes longer than the padded body: 5 bytes of text pad to a 16-byte
            // body, which gives 32 bytes in all.
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (Exception e) {
            return null;
        }
    }
}
