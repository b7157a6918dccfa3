// Stand-in for a JavaScript engine binding (com.alipay jsengine, not served by any registry): a Java method that scripts call.
package com.alipay.mobile.jsengine.v8;

public interface JavaVoidCallback {
    void invoke(V8Object receiver, V8Array parameters);
}
