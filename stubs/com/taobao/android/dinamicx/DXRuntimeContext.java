// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXRuntimeContext, with only what the app calls.
package com.taobao.android.dinamicx;

import android.content.Context;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRuntimeContext {
    public android.content.Context e() { return null; }
    public boolean l() { return false; }
    public DXRootView D() { return null; }
    public DXWidgetNode J() { return null; }
    public boolean n() { return false; }
    public Context getContext() { return null; }
    public Object u() { return null; }
}
