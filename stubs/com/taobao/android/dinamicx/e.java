// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): e, with only what the app calls.
package com.taobao.android.dinamicx;

public class e implements IDXEventHandler {
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent dxEvent, Object[] infoArray, DXRuntimeContext dxRuntimeContext) { }
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) { }
}
