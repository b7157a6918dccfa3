/*
 * Only the references are final; the held objects can still change.
 */
package com.taobao.message.msgboxtree.util;

/**
 * Two values held together.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
