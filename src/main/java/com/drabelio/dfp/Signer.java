package com.drabelio.dfp;

/**
 * The device token's signer: its two calls are done by the signing library's native code. No
 * library is loaded here, so a call throws UnsatisfiedLinkError, which DfpTokenManager catches
 * and then keeps the token as it is.
 */
public final class Signer {

    private Signer() {
    }

    public static native byte[] sign(byte[] data);

    public static native byte[] a(byte[] data);
}
