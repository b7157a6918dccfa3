/*
 * Unchecked exception signalling that a value is too long to persist in preferences, optionally
 * naming the length limit.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

public class LargeValueException extends RuntimeException {

    public LargeValueException() {

        super("Value is too large to persist in preferences storage."+ "");
    }

    public LargeValueException(int limit) {
        super("The length of value persisted in preferences is limit to " + limit);
    }

}
