/*
 * Adapts androidx LruCache to the cache contract by wrapping each value in an ExpireCacheItem
 * together with an expire time. Plain put stores an expire time of 0, and reads and removals
 * unwrap the item, returning null when the key is absent.
 */
package app.cache2;

import androidx.collection.LruCache;

import com.global.seller.center.middleware.kit.lrucache.ExpireCacheItem;

public class ExpireLruCache<K, V> extends BaseCache<K, V> {
    public LruCache<K, ExpireCacheItem<V>> mCache;


    public ExpireLruCache(int capacity) {
        super(capacity);
        mCache = new LruCache<>(capacity);
    }

    @Override
    public V get(K key) {
        ExpireCacheItem<V> itemItem = mCache.get(key);
        if (itemItem == null) {
            return null;
        }
        return itemItem.getValue();
    }

    @Override
    public void put(K key, V value) {
        putWithExpire(key, value, 0);
    }

    @Override
    public void putWithExpire(K key, V value, long expireTime) {
        // An existing entry is updated in place: only its value changes, and the expire time it
        // was created with stays.
        ExpireCacheItem<V> existItem = mCache.get(key);
        if (existItem == null) {
            mCache.put(key, new ExpireCacheItem<>(value, expireTime));
        } else {
            existItem.setValue(value);
        }
    }

    @Override
    public V remove(K key) {
        ExpireCacheItem<V> removedItem = mCache.remove(key);
        if (removedItem == null) {
            return null;
        } else {
            return removedItem.getValue();
        }
    }

    @Override
    public void clear() {
        mCache.evictAll();
    }
}
