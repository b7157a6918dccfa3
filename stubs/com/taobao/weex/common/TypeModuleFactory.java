// Stand-in for the Weex rendering engine SDK (outside code that no registry serves): describes a module class to the
// engine: its methods marked @JSMethod.
package com.taobao.weex.common;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JavascriptInvokable;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public class TypeModuleFactory<T> implements JavascriptInvokable {
    private final Class<T> moduleClass;

    public TypeModuleFactory(Class<T> moduleClass) {
        this.moduleClass = moduleClass;
    }

    @Override
    public Map<String, Method> getMethods() {
        Map<String, Method> methods = new LinkedHashMap<>();
        for (Method m : moduleClass.getMethods()) {
            if (m.isAnnotationPresent(JSMethod.class)) {
                methods.put(m.getName(), m);
            }
        }
        return methods;
    }
}
