package com.global.seller.center.middleware.reflect;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Reads the type arguments a gateway listener is declared with, so that its answer can be parsed
 * into them: the first is the data type, the second the error data type.
 */
public class TypeUtil {

    /** The class of a type; a type variable gives Object. */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            return Array.newInstance(getRawType(component), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }

    /**
     * The generic form in which rawType (the class of context) or one of its superclasses extends
     * toResolve; toResolve itself when no superclass declares it with arguments.
     */
    public static Type getGenericSupertype(Type context, Class<?> rawType, Class<?> toResolve) {
        if (rawType == toResolve) {
            return context;
        }
        Class<?> current = rawType;
        while (current != null && current != Object.class) {
            Class<?> superclass = current.getSuperclass();
            if (superclass == toResolve) {
                return current.getGenericSuperclass();
            }
            if (superclass == null || !toResolve.isAssignableFrom(superclass)) {
                break;
            }
            current = superclass;
        }
        return toResolve;
    }

    /** The first type argument: the data type. */
    public static Type getDataType(Type listenerType) {
        return ((ParameterizedType) listenerType).getActualTypeArguments()[0];
    }

    /** The second type argument: the error data type. */
    public static Type getErrorDataType(Type listenerType) {
        return ((ParameterizedType) listenerType).getActualTypeArguments()[1];
    }
}
