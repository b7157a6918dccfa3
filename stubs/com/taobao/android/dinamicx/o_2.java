// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): o_2, with only what the app calls.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.model.DXLongSparseArray;

/** The engine's process-wide registries: event handlers (h) and data parsers (i), by id. */
public class o_2 {
    private static final DXLongSparseArray<IDXEventHandler> EVENT_HANDLERS = new DXLongSparseArray<>();
    private static final DXLongSparseArray<Object> DATA_PARSERS = new DXLongSparseArray<>();

    public static DXLongSparseArray<IDXEventHandler> h() { return EVENT_HANDLERS; }
    public static DXLongSparseArray<Object> i() { return DATA_PARSERS; }
}
