package com.zalnotra.android.lottie.network;

/**
 * A download answered with an HTTP code other than OK.
 */
public class LazNetworkResponseException extends Exception {
    public final int responseCode;

    public LazNetworkResponseException(int responseCode, String message) {
        super(message + ": " + responseCode);
        this.responseCode = responseCode;
    }
}
