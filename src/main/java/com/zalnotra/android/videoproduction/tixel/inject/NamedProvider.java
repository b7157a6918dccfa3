package com.zalnotra.android.videoproduction.tixel.inject;

/**
 * A value with a display name (a launcher entry: its name and what it opens).
 */
public interface NamedProvider<T> {

    String getName();

    T get();
}
