package com.alibaba.ariver.kernel.api.extension.resolver;

import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: ResultResolver, how an ExtensionPoint joins its extensions' results. */
public interface ResultResolver<T> {
    /** True when any extension answered true. */
    ResultResolver<Boolean> POSITIVE_RESOLVER = results -> {
        for (Object result : results) {
            if (Boolean.TRUE.equals(result)) {
                return true;
            }
        }
        return false;
    };

    T resolve(List<Object> results);
}
