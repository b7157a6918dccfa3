/*
 * Handles long presses whose first argument is "alert" by showing a short toast with the second
 * argument. Any other type, or fewer than two arguments, is ignored.
 */
package events;

import android.content.Context;
import android.widget.Toast;

import com.taobao.android.dinamicx.DXRuntimeContext;

import pelrito.event.DXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 长按事件
 */
public class LongPressEventHandler extends DXEventHandler {

    @Override
    public void onEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null || args.length < 2)
            return;

        // 目前预埋alert
        if (!"alert".equals(String.valueOf(args[0]))) {
            return;
        }

        // String.valueOf turns a null message into "null".
        String msg = String.valueOf(args[1]);

        Context activityContext = dxRuntimeContext.e();
        Toast.makeText(activityContext, "长按了" + msg, Toast.LENGTH_SHORT).show();
    }
}
