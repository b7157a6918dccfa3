package com.global.seller.center.middleware.kit.cache;

/**
 * Turns JSON text read from the cache into the object the caller keeps.
 */
public interface JsonConvert<T> {
    T convert(String json);
}
