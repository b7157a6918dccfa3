package com.zalnotra.android.provider.login;

/**
 * A secure key-value store for the signed-in session: typed reads, writes (which return the
 * store's result code) and removals.
 */
public interface ISecurityComponet {
    boolean enableMemoryCache();

    boolean getBoolean(String key);

    int getInt(String key);

    long getLong(String key);

    String getString(String key);

    int putBoolean(String key, boolean value);

    int putInt(String key, int value);

    int putLong(String key, long value);

    int putString(String key, String value);

    void removeBoolean(String key);

    void removeInt(String key);

    void removeLong(String key);

    void removeString(String key);
}
