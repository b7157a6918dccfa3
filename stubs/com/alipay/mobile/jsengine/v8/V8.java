// Stand-in for a JavaScript engine binding (com.alipay jsengine, not served by any registry): the runtime. It keeps the Java methods registered under their script names; with no
// engine, no script calls them.
package com.alipay.mobile.jsengine.v8;

import java.util.HashMap;
import java.util.Map;

public class V8 extends V8Object {
    private final Map<String, Object> javaMethods = new HashMap<>();

    public V8Object registerJavaMethod(JavaCallback callback, String name) {
        javaMethods.put(name, callback);
        return this;
    }

    public V8Object registerJavaMethod(JavaVoidCallback callback, String name) {
        javaMethods.put(name, callback);
        return this;
    }

    public Object getJavaMethod(String name) {
        return javaMethods.get(name);
    }
}
