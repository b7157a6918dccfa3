package com.zalnotra.android.videoproduction.tixel.io;

import java.io.IOException;

/** A failed transfer, with the error code the downloader reported. */
public class ErrorCodeException extends IOException {

    private final int errorCode;

    public ErrorCodeException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
