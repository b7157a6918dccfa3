/*
 * Returns the first type argument of the subclass's generic superclass, such as OrderInfo for new
 * ResultCallback2<OrderInfo>(){}.
 */
package app.order.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeResolver<T> {
    public final Type resolveTypeArgument() {
        return ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
