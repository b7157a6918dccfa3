/*
 * Reads T from the subclass's declared generic superclass, so it must be subclassed with a
 * concrete type, as in new TType<List<UIBean>>(){}.
 */
package com.sc.lazada.me.model;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TType<T> {

    public final Type getTType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
