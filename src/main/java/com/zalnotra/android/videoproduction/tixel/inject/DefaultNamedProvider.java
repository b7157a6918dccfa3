/*
 * Gives back the name and value fixed at construction, unchanged, wherever a NamedProvider is
 * needed; either may be null.
 */
package com.zalnotra.android.videoproduction.tixel.inject;

/**
 * Holds a name and a value.
 */
public class DefaultNamedProvider<T> implements NamedProvider<T> {

    private final String name;
    private final T value;

    public DefaultNamedProvider(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public T get() {
        return value;
    }
}
