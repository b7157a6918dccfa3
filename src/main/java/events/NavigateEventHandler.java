/*
 * Opens a native page. After the inherited tracking step it URL-decodes the first argument,
 * appends it to a fixed host prefix and hands the URL to the INavigatorService from
 * ServiceLocator.
 */
package events;

import android.content.Context;
import android.net.Uri;

import com.global.seller.center.router.api.INavigatorService;
import com.taobao.android.dinamicx.DXRuntimeContext;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import service.ServiceLocator;

public class NavigateEventHandler extends BaseEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.handleEvent(dxEvent, args, dxRuntimeContext);
        Context activityContext = dxRuntimeContext.e();

        if (activityContext != null && args != null && args.length > 0) {
            String url = "http://native.m.seller.example" + Uri.decode(String.valueOf(args[0]));

            INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
            // With no navigator service registered, the event has no effect.
            if (navigatorService != null) {
                navigatorService.navigate(activityContext, url);
            }
        }
    }
}
