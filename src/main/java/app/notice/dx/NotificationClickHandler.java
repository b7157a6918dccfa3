/*
 * Handles a click on a notification template. A String first argument is passed as a URL to the
 * navigator service, and a failed navigation raises a monitoring alarm. A JSONObject second
 * argument is converted to a NotificationItemInfo and handed to every registered listener.
 */
package app.notice.dx;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.notice.revamp.bean.NotificationItemInfo;
import com.sc.lazada.notice.revamp.dx.OnDXEventListener;
import com.taobao.android.dinamicx.DXRuntimeContext;

import service.ServiceLocator;

/**
 * @Description 点击事件处理
 **/
public class NotificationClickHandler extends ListenerRegistry<OnDXEventListener> {

    @Override
    public void handleEvent(com.taobao.android.dinamicx.expression.event.DXEvent dxEvent, Object[] objects, DXRuntimeContext context) {
        if (objects.length > 0) {
            if (objects[0] instanceof String) {
                String action = (String) objects[0];
                INavigatorService router = ServiceLocator.getInstance().getService(INavigatorService.class);
                // With no navigator service, the click is dropped without an alarm; only a false
                // return from navigate is reported.
                if (router != null && !router.navigate(context.e(), action)) {
                    AppMonitor.Alarm.commitFail("Notification", "notification_click", "-1", "cannot handle url: " + action);
                }
            }
            if (objects.length > 1) {
                // The JSON is converted once, and only when at least one listener is registered;
                // every listener then receives the same item object.
                if (objects[1] instanceof JSONObject && !listeners.isEmpty()) {
                    final JSONObject notification = (JSONObject) objects[1];
                    final NotificationItemInfo item = notification.toJavaObject(NotificationItemInfo.class);
                    for (OnDXEventListener listener : listeners) {
                        listener.onEvent("lazada_seller_notification", item);
                    }
                }
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(objects, context);
    }
}
