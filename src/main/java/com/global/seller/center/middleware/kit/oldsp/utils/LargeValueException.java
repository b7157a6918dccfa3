package com.global.seller.center.middleware.kit.oldsp.utils;

/**
 * Thrown when value is too large to persist into preferences.
 *
 */
public class LargeValueException extends RuntimeException {

    /**
     * Unchecked, so callers of the preference setters need not declare or catch it.
     */
    public LargeValueException() {
        super("Value is too large to persist in preferences storage.");
    }

    /**
     * The message carries the limit, e.g. 1024 gives "...is limit to 1024".
     */
    public LargeValueException(int maxPersistLength) {
        super("The length of value persisted in preferences is limit to " + maxPersistLength);
    }
}
