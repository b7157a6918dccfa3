package com.global.seller.center.filebroker.exception;

/**
 * A file upload through the broker failed at one of its steps (commit, signing, network, answer).
 */
public class FileBrokerException extends Exception {

    public FileBrokerException(String message) {
        super(message);
    }

    public FileBrokerException(String message, Throwable cause) {
        super(message, cause);
    }
}
