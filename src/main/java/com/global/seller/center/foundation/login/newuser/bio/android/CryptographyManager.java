package com.global.seller.center.foundation.login.newuser.bio.android;

import javax.crypto.Cipher;

/**
 * Ciphers for a key that a biometric prompt unlocks, and encryption with them.
 */
public interface CryptographyManager {

    Cipher getInitializedCipherForEncryption(String keyName);

    Cipher getInitializedCipherForDecryption(String keyName, byte[] initializationVector, boolean needResetErrorStatus);

    CiphertextWrapper encryptData(String keyName, String plaintext, Cipher cipher);

    String decryptData(String keyName, byte[] ciphertext, Cipher cipher);
}
