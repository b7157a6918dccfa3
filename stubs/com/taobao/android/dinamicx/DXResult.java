// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXResult, with only what the app calls.
package com.taobao.android.dinamicx;

public class DXResult<T> {
    public boolean c() { return false; }
    public boolean a() { return false; }
    public DXRootView a;
}
