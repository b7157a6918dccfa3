/*
 * A Robolectric test that MainProxyService's binder hands orders to the in-process event bus. A
 * callback for event type "orders" collects bus messages; the service is created, its onBind
 * result is read as an IBinderPool, and the pool's main binder is used as IMainInterface to send
 * an orders JSON string. After draining the main looper, exactly one message is expected carrying
 * that string, and a second bind must return the same main binder.
 */
package com.sc.lazada.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import app.context.AppContext2;
import app.event2.LocalEventBus;

import com.global.seller.center.foundation.session.IBinderPool;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainProxyServiceTest {

    @Test
    public void boundClientsReachTheMainProcessThroughTheBinderPool() throws Exception {
        AppContext2.setApplication(RuntimeEnvironment.getApplication());
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        final List<LocalMessage> received = new ArrayList<>();
        // The callback only records messages; getEventType decides it receives the "orders"
        // events.
        ILocalEventCallback callback = new ILocalEventCallback() {
            @Override
            public String getEventType() {
                return "orders";
            }

            @Override
            public void onEvent(LocalMessage message) {
                received.add(message);
            }
        };
        LocalEventBus.getInstance().registerCallback(callback);
        MainProxyService service = Robolectric.buildService(MainProxyService.class).create().get();

        // For a binder in the same process, AIDL's Stub.asInterface returns the local object, so
        // these calls run directly rather than across processes.
        IBinder main = IBinderPool.Stub.asInterface(service.onBind(new Intent())).getMainBinder();
        IMainInterface.Stub.asInterface(main).sendOrders("[{\"orderId\":\"1\"}]");
        // Idling runs any posted delivery, so the message is in the list before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // The message type is asserted as 3 and its string value as the JSON passed to sendOrders,
        // unchanged.
        assertEquals(3, received.get(0).getType());
        assertEquals("[{\"orderId\":\"1\"}]", received.get(0).getStringValue());
        // assertSame requires a second bind to hand back the same main binder instance, not a new
        // one.
        assertSame(main, IBinderPool.Stub.asInterface(service.onBind(new Intent())).getMainBinder());
    }
}
