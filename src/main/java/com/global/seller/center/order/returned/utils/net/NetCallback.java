package com.global.seller.center.order.returned.utils.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The answer of a return-order request: the parsed data of type T, or the error. Subclasses name T
 * ({@code new NetCallback<X>() {...}}), which {@link #getType()} reads for parsing.
 */
public abstract class NetCallback<T> {

    public abstract void onSuccess(String code, String message, T data);

    public abstract void onError(String code, String message);

    /** The type the answer's data is parsed into. */
    public Type getType() {
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
