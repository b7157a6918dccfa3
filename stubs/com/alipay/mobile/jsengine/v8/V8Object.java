// Stand-in for a JavaScript engine binding (com.alipay jsengine, not served by any registry): a script object. There is no engine here, so no script runs.
package com.alipay.mobile.jsengine.v8;

public class V8Object {
    private boolean released;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
