package com.global.seller.center.foundation.login.newuser.bio.android;

/**
 * Encrypted bytes with the initialization vector needed to decrypt them.
 */
public class CiphertextWrapper {

    public byte[] ciphertext;
    public byte[] initializationVector;

    public CiphertextWrapper() {
    }

    public CiphertextWrapper(byte[] ciphertext, byte[] initializationVector) {
        this.ciphertext = ciphertext;
        this.initializationVector = initializationVector;
    }
}
