/*
 * Encrypts with a fresh random 16-byte IV on each call and returns the IV followed by the cipher
 * text. decrypt reads the IV back from the first 16 bytes, so the two sides need to share only the
 * key string.
 */
package app.log.crypto;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) for log bodies; the random IV is written before the cipher text.
 */
public final class AesCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private AesCipher() {
    }

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The UTF-8 bytes of the key string are the raw AES key, so they must be 16, 24 or 32
        // bytes long or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data);
        // copyOf extends the IV array to the full length; for example, 10 input bytes give a
        // 16-byte body and 32 bytes out.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return out;
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(data, 0, IV_LENGTH));
        // Input shorter than 16 bytes fails when the IV spec is built, and a wrong key usually
        // fails the padding check here.
        return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
    }
}
