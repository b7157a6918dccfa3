package com.global.seller.center.middleware.storage.cache.lrucache;

import android.os.SystemClock;

import java.io.Serializable;

/**
 * Holds a value with an optional lifetime measured on SystemClock.elapsedRealtime(). Because that
 * clock keeps running through sleep and ignores wall-clock changes, the age of an item is
 * unaffected when the user changes the system time.
 */
public class ExpireCacheItem<V> implements Serializable {
    // Value
    private V        value          = null;
    // Last modify time (by SystemClock.elapsedRealtime())
    private long     lastModifyTime = -1;
    // Expire time（by millisecond）
    private long     expireTime     = -1;

    /**
     * Creates an item without expire time
     *
     * @param value Item's value
     */
    public ExpireCacheItem(V value) {
        this.value          =   value;
        this.lastModifyTime =   SystemClock.elapsedRealtime();
        this.expireTime     =   -1;
    }

    /**
     * Creates an item with expire time
     *
     * @param value Item's value
     * @param expireTime Item's expire time
     */
    public ExpireCacheItem(V value, long expireTime) {
        this.value = value;
        this.lastModifyTime = SystemClock.elapsedRealtime();
        this.expireTime = expireTime;
    }

    /**
     * 会判断当前缓存是否过期，返回未过期的value或者null
     */
    public V getValue() {
        // A zero or negative expireTime, including the default -1, means the value never expires.
        if (expireTime <= 0) {
            return  value;
        }
        else if (SystemClock.elapsedRealtime() - lastModifyTime > expireTime) {
            return  null;
        }
        else {
            return value;
        }
    }

    /**
     * Sets the value and returns the previous one
     */
    public V setValue(V newValue) {
        // This overload keeps the existing expireTime and only restarts the age from now.
        V _ret = value;
        this.value = newValue;
        this.lastModifyTime = SystemClock.elapsedRealtime();

        return  _ret;
    }

    /**
     * Sets the value with expire time and returns the previous one
     */
    public V setValue(V value, long expireTime) {
        V _ret = this.value;
        this.value = value;
        this.expireTime = expireTime;
        this.lastModifyTime = SystemClock.elapsedRealtime();

        return  _ret;
    }

    /**
     * Gets the value, checked against the given expire time
     */
    public V getValue(long expireTimeMillis) {
        // The stored expireTime is ignored; only the caller's limit applies, using the same rules
        // as getValue().
        if (expireTimeMillis <= 0) {
            return  value;
        }
        else if (SystemClock.elapsedRealtime() - lastModifyTime > expireTimeMillis) {
            return  null;
        }
        else {
            return value;
        }
    }
}
