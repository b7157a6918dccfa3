/*
 * Encrypts bytes with an RSA public key given as a Base64 X.509 string. It splits the input into
 * blocks of at most 117 bytes, encrypts each block with PKCS#1 padding and joins the results in
 * order. PasswordEncryptor passes it the configured key from LoginFlags.
 */
package com.global.seller.center.foundation.login.newuser.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static byte[] encryptWithPublicKey(byte[] data, String publicKeyString) throws Exception {
        Cipher cipher = null;

        // The decoded bytes must form an X.509 SubjectPublicKeyInfo, or generatePublic throws to
        // the caller.
        byte[] party = Base64.decode(publicKeyString, Base64.NO_PADDING | Base64.NO_WRAP);

        X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(party);

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PublicKey publicKey = keyFactory.generatePublic(encodedKeySpec);

        cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        int elementLength = 0;
        int dataLength = data.length;

        //明文块最大长度
        int MAX_BLOCK_SIZE = 117;

        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        // elementLength is the start of the next block, i * 117; e.g. 250 bytes are encrypted as
        // blocks 0–116, 117–233 and 234–249, which gives three cipher blocks. Empty data skips the
        // loop and returns an empty array.
        for (int i = 0; (dataLength - elementLength) > 0; elementLength = ((++i) * MAX_BLOCK_SIZE)) {
            int j = 1;
            if (dataLength - elementLength > MAX_BLOCK_SIZE) {
                j = MAX_BLOCK_SIZE;
            } else {
                j = dataLength - elementLength;
            }

            byte[] elementBuff = cipher.doFinal(data, elementLength, j);

            localByteArrayOutputStream.write(elementBuff, 0, elementBuff.length);
        }
        byte[] result = localByteArrayOutputStream.toByteArray();
        localByteArrayOutputStream.close();
        return result;
    }

}
