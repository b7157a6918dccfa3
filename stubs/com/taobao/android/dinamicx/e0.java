// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): e0, with only what the app calls.
package com.taobao.android.dinamicx;

public class e0<T> {
    public Object a;
    public boolean c() { return false; }

    public Object a() { return null; }
}
