package com.zalnotra.android.videoproduction.tixel.inject;

/**
 * Finds an object of the given type for a context; null when it has none.
 */
public interface ObjectLocator<C> {

    <T> T locate(C context, Class<T> type);
}
