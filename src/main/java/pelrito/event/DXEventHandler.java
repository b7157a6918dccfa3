/*
 * Callback for event widgets: subclasses must implement onEvent, while onPrepareBind is an
 * optional no-op hook run during bind preparation.
 */
package pelrito.event;

import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public abstract class DXEventHandler {

    public void onPrepareBind(Object[] infoArray, DXRuntimeContext dxRuntimeContext) {

    }

    public abstract void onEvent(DXEvent e, Object[] infoArray, DXRuntimeContext dxRuntimeContext);
}
