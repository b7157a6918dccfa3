/*
 * Abstract key-value cache: subclasses implement lookup, insertion with or without expiry, removal
 * and clearing, and the base only stores a capacity number.
 */
package app.cache2;

public abstract class BaseCache<K, V> {
    public int capacity;

    public BaseCache(int capacity) {
        this.capacity = capacity;
    }

    public abstract V get(K key);

    public abstract void put(K key, V value);

    public abstract void putWithExpire(K key, V value, long expireTime);

    public abstract V remove(K key);

    public abstract void clear();

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }
}
