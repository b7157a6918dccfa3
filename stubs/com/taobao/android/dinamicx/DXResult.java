// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the outcome of a render: the
// result (a) and its errors (a()); c() tells whether there were any.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public T a;
    private DXError error;

    public DXResult(T result) {
        this.a = result;
    }

    public DXResult(T result, DXError error) {
        this.a = result;
        this.error = error;
    }

    public DXError a() {
        return error;
    }

    public boolean c() {
        return error != null && !error.c.isEmpty();
    }
}
