/*
 * Recovers the type argument of T from the direct subclass's generic superclass, so the subclass
 * must extend TType with a concrete type.
 */
package com.global.seller.center.business.wallet.finance.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TType<T> {
    /**
     * 获取T对应的type
     */
    public final Type getTType() {
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        return pt.getActualTypeArguments()[0];
    }
}
