package com.global.seller.center.foundation.login.newuser.utils;

import android.util.Base64;

/**
 * Encrypts the password with the configured RSA public key and encodes the result as Base64.
 * */
public class PasswordEncryptor {
    public static String encryptPassword(String content) {

        try {
            byte[] contentData = content.getBytes();
            byte[] encryptedData = RsaEncryptor.encryptWithPublicKey(contentData, LoginFlags.getEncryptPasswordKey());
            String encodedEncryptedData = Base64.encodeToString(encryptedData, Base64.NO_PADDING | Base64.NO_WRAP);
            return encodedEncryptedData;
        } catch (Exception e) {
            // encryption failed; the plain content is never returned
        }
        return null;
    }
}
