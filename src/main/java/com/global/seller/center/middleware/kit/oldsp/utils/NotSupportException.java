package com.global.seller.center.middleware.kit.oldsp.utils;

/**
 * Thrown when a method is not supported.
 *
 */
public class NotSupportException extends RuntimeException {

    /**
     * Unchecked, so unsupported methods can throw it without changing their signatures.
     */
    public NotSupportException() {
        super("Method not support.");
    }

    public NotSupportException(String detailMessage) {
        super(detailMessage);
    }
}
