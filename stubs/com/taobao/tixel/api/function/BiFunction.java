// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): a function type.
package com.taobao.tixel.api.function;

public interface BiFunction<T, U, R> {
    R apply(T t, U u);
}
