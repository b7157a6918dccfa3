// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): DXAbsEventHandler, with only what the app calls.
package com.taobao.android.dinamicx;

public class DXAbsEventHandler {
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent event, Object[] args, DXRuntimeContext context) { }
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) { }
}
