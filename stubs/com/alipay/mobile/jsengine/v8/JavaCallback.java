// Stand-in for a JavaScript engine binding (com.alipay jsengine, not served by any registry): a Java method that scripts call for a value.
package com.alipay.mobile.jsengine.v8;

public interface JavaCallback {
    Object invoke(V8Object receiver, V8Array parameters);
}
