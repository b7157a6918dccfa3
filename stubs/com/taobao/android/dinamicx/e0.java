// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the outcome of a render, under
// the name part of the app uses.
package com.taobao.android.dinamicx;

public class e0<T> extends DXResult<T> {
    public e0(T result) {
        super(result);
    }
}
