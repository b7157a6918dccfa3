/*
 * Adds nothing to the base tracking step: handleEvent runs the inherited spm parsing and click
 * report, then calls dxRuntimeContext.e().
 */
package events;

import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class CloseEventHandler extends BaseEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.handleEvent(dxEvent, args, dxRuntimeContext);
        dxRuntimeContext.e();
    }
}
