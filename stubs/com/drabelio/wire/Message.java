// Stand-in for the maker's protobuf runtime (a fork of Wire 1.x under com.drabelio.wire; no registry serves it):
// the message base class with the members the app's generated messages use.
package com.drabelio.wire;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Message {

    /** The field types a {@link ProtoField} names. */
    public enum Datatype {
        INT32, FLOAT, STRING, BYTES, MESSAGE
    }

    /** How often a field occurs. */
    public enum Label {
        OPTIONAL, REPEATED
    }

    /** The subclass's cached hash; 0 means not computed yet. */
    protected transient int hashCode = 0;

    protected Message() {
    }

    protected Message(Message message) {
    }

    protected boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /** A new mutable copy of the list, or null for null. */
    protected static <T> List<T> copyOf(List<T> source) {
        return source == null ? null : new ArrayList<T>(source);
    }

    /** An unmodifiable copy of the list; null gives the empty list. */
    protected static <T> List<T> immutableCopyOf(List<T> source) {
        return source == null ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<T>(source));
    }
}
