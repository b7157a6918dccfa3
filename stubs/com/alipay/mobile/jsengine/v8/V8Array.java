// Stand-in for a JavaScript engine binding (com.alipay jsengine, not served by any registry): a script array, as a list of values.
package com.alipay.mobile.jsengine.v8;

import java.util.ArrayList;
import java.util.List;

public class V8Array extends V8Object {
    private final List<Object> values = new ArrayList<>();

    public V8Array push(Object value) {
        values.add(value);
        return this;
    }

    public Object get(int index) {
        return values.get(index);
    }

    public int length() {
        return values.size();
    }
}
