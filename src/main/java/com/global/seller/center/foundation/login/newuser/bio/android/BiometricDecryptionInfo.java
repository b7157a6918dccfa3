package com.global.seller.center.foundation.login.newuser.bio.android;

/**
 * What biometric sign-in stores: the encrypted server token and whose it is.
 */
public class BiometricDecryptionInfo {
    public CiphertextWrapper ciphertextWrapper;
    public String userId;
    public String countryName;
    public String loginAccount;
}
