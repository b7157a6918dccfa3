/*
 * Carries an error code alongside the message for messaging failures; it extends Throwable, not
 * Exception, so it is checked and a catch of Exception does not catch it.
 */
package com.global.seller.center.business.message.base;

import androidx.annotation.Nullable;

public class MessageException extends Throwable {

    private final String mErrorCode;

    public MessageException(String errorCode, @Nullable String errorMessage) {
        super(errorMessage);
        mErrorCode = errorCode;
    }

    public String getErrorCode() {
        return mErrorCode;
    }


    @Nullable
    public String getErrorMessage() {
        return getMessage();
    }
}
