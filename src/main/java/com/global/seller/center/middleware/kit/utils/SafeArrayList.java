/*
 * An ArrayList whose safe-prefixed methods are synchronized on the list itself, so they exclude
 * each other. Inherited ArrayList methods stay unsynchronized and do not take that lock.
 */
package com.global.seller.center.middleware.kit.utils;

import java.util.ArrayList;

/**
 * 使其方法都为线程安全的ArrayList
 *
 */
public class SafeArrayList<E> extends ArrayList<E> {

    /**
     * Predicate for safeReverseFind. It runs while the list's lock is held.
     */
    public interface Checker<E> {
        boolean check(E obj);
    }

    public SafeArrayList() {

    }

    public SafeArrayList(int capacity) {
        super(capacity);
    }

    /**
     * 添加一个元素到列表中
     * @param o 元素
     */
    public synchronized void safeAdd(E o) {
        add(o);
    }

    /**
     * 清除所有数据
     */
    public synchronized void safeClear() {
        clear();
    }

    /**
     * 获取列表中第一个元素
     * @return null：列表中无元素； 反之，列表第一个元素
     */
    public synchronized E safeFirstItem() {
        // A null result cannot be told apart from a stored null element.
        return size() > 0 ? get(0) : null;
    }

    /**
     * 获取列表中最后一个元素
     * @return null 列表中无元素； 反之，列表最后一个元素
     */
    public synchronized E safeLastItem() {
        return size() > 0 ? get(size() - 1) : null;
    }

    /**
     * 从后往前查找第一个匹配的元素
     * @param checker 匹配器
     * @return null：没有匹配的元素； 反之，最后一个匹配的元素
     */
    public synchronized E safeReverseFind(Checker<E> checker) {
        // Scans from the last index down, so for [1, 2, 3] with a check for odd values it returns
        // 3, not 1.
        for (int i = size() - 1; i >= 0; i--) {
            E obj = get(i);
            if (checker.check(obj)) {
                return obj;
            }
        }
        return null;
    }

    public synchronized int safeSize() {
        return size();
    }
}
