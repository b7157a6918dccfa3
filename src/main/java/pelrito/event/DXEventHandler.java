package pelrito.event;

import com.taobao.android.dinamicx.DXRuntimeContext;

import e10.b_2;

public abstract class DXEventHandler {

    /**
     * Default does nothing; override only when arguments must be seen at bind time.
     */
    public void onPrepareBind(Object[] infoArray, DXRuntimeContext dxRuntimeContext) {

    }

    public abstract void onEvent(b_2 e, Object[] infoArray, DXRuntimeContext dxRuntimeContext);
}
