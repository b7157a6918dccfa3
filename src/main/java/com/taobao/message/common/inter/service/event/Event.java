package com.taobao.message.common.inter.service.event;

/**
 * Clone gives a shallow copy, so content and arg1 to arg3 stay shared with the original.
 */
public class Event<T> implements Cloneable {
    public String type;
    public String name;
    public T content;
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public boolean isSticky;//是否为粘性事件

    public static <T> Event<T> obtain(String type, String name, T content) {
        Event<T> event = new Event<>();
        event.type = type;
        event.name = name;
        event.content = content;
        return event;
    }

    public static <T> Event<T> obtainStickyEvent(String type, String name, T content) {
        Event<T> event = new Event<>();
        event.type = type;
        event.name = name;
        event.content = content;
        // This is the only factory that sets isSticky; obtain leaves it false.
        event.isSticky = true;
        return event;
    }

    @Override
    public Event clone() {
        try {
            return (Event)super.clone();
        } catch (CloneNotSupportedException e) {
            // This fallback copies each field by hand, so any field added to the class must be
            // added here too.
            Event<T> event = new Event<>();
            event.type = type;
            event.name = name;
            event.content = content;
            event.arg1 = arg1;
            event.arg2 = arg2;
            event.arg3 = arg3;
            event.isSticky = isSticky;
            return event;
        }
    }
}
