/*
 * Wraps a cached value with the elapsed-realtime moment it was last set, so reads return null once
 * a time-to-live has passed. Each constructor and setter restamps that moment, and a time-to-live
 * of zero or less means the value never expires.
 */
package com.global.seller.center.middleware.kit.lrucache;

import android.os.SystemClock;

import java.io.Serializable;

/**
 * 自带过期机制的缓存Item，读取value的时候，都会比对时间，是否过期
 *
 */
public class ExpireCacheItem<V> implements Serializable {

    private V value;

    private long lastModifyTime;

    private long expireTime;

    public V getValue() {
        if (this.expireTime <= 0) {
            return this.value;
        }
        // The comparison is strict: with expireTime 5000, a read at exactly 5000 ms still returns
        // the value, while a read at 5001 ms returns null even though the field still holds it.
        return SystemClock.elapsedRealtime() - this.lastModifyTime > this.expireTime
                ? null : this.value;
    }

    public V getValue(long timeoutMills) {
        if (timeoutMills <= 0) {
            return this.value;
        }
        return SystemClock.elapsedRealtime() - this.lastModifyTime > timeoutMills
                ? null : this.value;
    }

    public V setValue(V value) {
        V oldOne = this.value;
        this.value = value;
        this.lastModifyTime = SystemClock.elapsedRealtime();
        return oldOne;
    }

    public V setValue(V value, long expireTime) {
        V oldOne = this.value;
        this.value = value;
        this.expireTime = expireTime;
        this.lastModifyTime = SystemClock.elapsedRealtime();
        return oldOne;
    }

    public ExpireCacheItem(V value) {
        this.value = value;
        this.lastModifyTime = SystemClock.elapsedRealtime();
        this.expireTime = -1;
    }

    public ExpireCacheItem(V value, long expireTime) {
        this.value = value;
        this.lastModifyTime = SystemClock.elapsedRealtime();
        this.expireTime = expireTime;
    }

}
