/*
 * Event widget that delegates to a pluggable DXEventHandler. Handled events are forwarded to the
 * listener's onEvent, and bind preparation first runs the superclass step, then the listener's
 * onPrepareBind. With no listener set, both calls are silently skipped. It also carries a node
 * reference with a getter and setter.
 */
package pelrito.event;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import app.container.f_2;

public class DXEventWidget extends e {
    public f_2 node;
    public DXEventHandler listener;

    public f_2 getNode() {
        return node;
    }

    public void setNode(f_2 node) {
        this.node = node;
    }

    public void setListener(DXEventHandler listener) {
        this.listener = listener;
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] infoArray, DXRuntimeContext dxRuntimeContext) {
        if (listener != null) {
            listener.onEvent(dxEvent, infoArray, dxRuntimeContext);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
        if (listener != null) {
            listener.onPrepareBind(args, dxRuntimeContext);
        }
    }
}
