/*
 * Opens an image preview when a DinamicX event fires, using the event's first argument as the
 * image URL and the image service looked up through the service locator.
 */
package order.returned.dx;

import android.app.Activity;
import android.content.Context;

import com.global.seller.center.image.api.IImageService;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.e;

import com.taobao.android.dinamicx.expression.event.DXEvent;
import service.ServiceLocator;

public class ImagePreviewEventHandler extends e {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        Context context = dxRuntimeContext.e();
        // The event is ignored without a Context or arguments; the first argument must be a String
        // and the Context an Activity, or the casts below throw.
        if (context != null && objects != null && objects.length > 0) {
            String url = (String) objects[0];
            ServiceLocator.getInstance().getService(IImageService.class).preview((Activity) context, 0, url, false, false, false);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
