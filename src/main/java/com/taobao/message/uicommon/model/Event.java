/*
 * A mutable carrier for an event. Each constructor fills only its own subset of fields, so every
 * other field keeps its default of 0 or null. Callers identify an event by either the int key or
 * the name, and attach data through object, position, ext, arg0 to arg2, context and source.
 */
package com.taobao.message.uicommon.model;

import android.content.Context;

public class Event<T> {
    public int key;
    public String name;
    public T object;
    public int position;
    public Object ext;

    public Object arg0;
    public Object arg1;
    public Object arg2;
    public Context context;

    public String source;


    public Event() {
    }

    public Event(String name) {
        this.name = name;
    }

    public Event(int key) {
        this.key = key;
    }

    public Event(String name, T object) {
        this.name = name;
        this.object = object;
    }

    public Event(String name, T object, int position) {
        this.name = name;
        this.object = object;
        this.position = position;
    }


    public Event(int key, T object, Object arg0) {
        this.key = key;
        this.object = object;
        this.arg0 = arg0;
    }


}
