/*
 * Throwable that carries an error code string next to its message. getErrorMessage returns the
 * constructor's message, which may be null.
 */
package com.sc.lazada.notice.revamp.base;

import androidx.annotation.Nullable;

public class NoticeThrowable extends Throwable{

    private final String mErrorCode;

    public NoticeThrowable(String code, @Nullable String message) {
        super(message);
        mErrorCode = code;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    @Nullable
    public String getErrorMessage() {
        return getMessage();
    }
}
