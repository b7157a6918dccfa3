// Stand-in for a JavaScript engine binding (com.alipay jsengine, not served by any registry): a script function. With no engine there is no script body to run: a call does nothing
// and returns null.
package com.alipay.mobile.jsengine.v8;

public class V8Function extends V8Object {
    public Object call(V8Object receiver, V8Array parameters) {
        return null;
    }
}
