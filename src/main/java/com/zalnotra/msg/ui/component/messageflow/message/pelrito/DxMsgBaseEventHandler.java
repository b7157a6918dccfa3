/*
 * Abstract base for message card event handlers. Argument preparation passes through unchanged,
 * and each subclass must supply handleEvent, which receives the event, the bound arguments and the
 * runtime context.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import com.taobao.android.dinamicx.DXRuntimeContext;

public abstract class DxMsgBaseEventHandler extends com.taobao.android.dinamicx.e {
    /**
     * 这个是参数的预处理
     */
    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // Argument preparation is left to the PelriTo base class.
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    /**
     * 这个是实际处理event的地方
     */
    @Override
    public abstract void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext);

}
