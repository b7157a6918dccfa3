/*
 * Asks the current page to reload. After the inherited tracking step, if the Context from
 * dxRuntimeContext.e() implements MessageTypeProvider, it posts a "refresh" message with no
 * payload through PageMessenger, addressed by the provider's page message type and identify code.
 * A null Context or any other Context type sends nothing.
 */
package events;

import android.content.Context;

import com.global.seller.center.dx.container.ui.event.MessageTypeProvider;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import util.PageMessenger;

public class RefreshEventHandler extends BaseEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.handleEvent(dxEvent, args, dxRuntimeContext);
        Context context = dxRuntimeContext.e();
        if(context == null){
            return;
        }
        if(context instanceof MessageTypeProvider){
            MessageTypeProvider provider = (MessageTypeProvider) context;
            PageMessenger.sendMessage(provider.getPageMessageType(),
                    provider.getPageIdentifyCode(),
                    "refresh", null);
        }
    }
}
