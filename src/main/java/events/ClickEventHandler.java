/*
 * Shows a short toast naming the clicked area and its type, taken as strings from the first two
 * event arguments. With fewer than two arguments it does nothing, and a null argument is shown as
 * "null".
 */
package events;

import android.content.Context;
import android.widget.Toast;

import com.taobao.android.dinamicx.DXRuntimeContext;

import pelrito.event.DXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class ClickEventHandler extends DXEventHandler {

    @Override
    public void onEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        // args[0]类型
        // args[1]点击区域名

        if (args == null || args.length < 2)
            return;

        String type = String.valueOf(args[0]);
        String id = String.valueOf(args[1]);

        Context activityContext = dxRuntimeContext.e();
        Toast.makeText(activityContext, "点击了 id=" + id + " type=" + type, Toast.LENGTH_SHORT).show();
    }
}
