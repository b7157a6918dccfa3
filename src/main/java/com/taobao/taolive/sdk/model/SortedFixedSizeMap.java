/*
 * Wraps a TreeMap, ordered by the given comparator, that holds at most maxSize entries. After
 * every insert it evicts the lowest-ordered keys. Every method except size() is synchronized on
 * the instance.
 */
package com.taobao.taolive.sdk.model;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SortedFixedSizeMap<K, V> {
    private int mMax;    //map max size
    private TreeMap<K, V> map;

    public SortedFixedSizeMap(int maxSize, Comparator<? super K> comparator){
        mMax = maxSize;
        map = new TreeMap<>(comparator);
    }

    /**
     * Trims from the low end. For example, with mMax = 3 and a putAll that leaves 5 entries, n = 2
     * and the two smallest keys are removed. A maxSize of 0 empties the map after each insert.
     */
    private void ensureSize(){
        int n = map.size() - mMax;
        while(n-- > 0){
            map.pollFirstEntry();
        }
    }

    public synchronized void clear(){
        map.clear();
    }

    public synchronized V get(K key){
        return map.get(key);
    }

    public synchronized K getFirstKey(){
        // TreeMap.firstKey throws NoSuchElementException when the map is empty; so does lastKey.
        return map.firstKey();
    }

    public synchronized ArrayList<V> getFromOrder(K index){
        // The tail is strict: only keys ordered after index are returned, and index itself is
        // excluded.
        NavigableMap<K, V> m = map.tailMap(index, false);
        return new ArrayList<>(m.values());
    }

    public synchronized K getLastKey(){
        return map.lastKey();
    }

    /**
     * Always returns true. An existing key is overwritten before the size check.
     */
    public synchronized boolean putInOrder(K key, V value){
        map.put(key, value);

        ensureSize();

        return true;
    }

    public synchronized boolean putInOrder(Map<K, V> values){
        map.putAll(values);

        ensureSize();

        return true;
    }

    public int size() {
        return map.size();
    }

    public synchronized ArrayList<V> getFromOrder(K index, int limit) {
        ArrayList<V> list = new ArrayList<>();
        NavigableMap<K, V> m = map.tailMap(index, false);
        if(m.size() > 0){
            for(int i=0; i<limit; i++){
                // pollFirstEntry on a tailMap view writes through to the backing TreeMap. Values
                // returned here are therefore removed from the map, unlike the other getFromOrder.
                Map.Entry<K, V> e = m.pollFirstEntry();
                if(e != null){
                    list.add(e.getValue());
                    continue;
                }
                break;
            }
        }
        return list;
    }

}
