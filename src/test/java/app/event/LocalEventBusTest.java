/*
 * Exercises a round trip through the local event bus. A callback registered for event type "tab"
 * gets a JSON post of type 7 once the main looper runs. After unregister, a later int post no
 * longer reaches it. Posts travel as broadcasts, so nothing arrives until the looper is idled. The
 * application context must be set before the bus is used.
 */
package app.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.event.ILocalEventCallback;
import com.global.seller.center.dx.event.LocalMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext2;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalEventBusTest {

    /** A post goes out as a local broadcast and comes back through the bus's receiver to the registered callback. */
    @Test
    public void postedMessageReachesRegisteredCallbackThroughBroadcast() {
        // Set first so the bus has an application context to broadcast through.
        AppContext2.setContext(RuntimeEnvironment.getApplication());
        final List<LocalMessage> received = new ArrayList<>();
        ILocalEventCallback callback = new ILocalEventCallback() {
            @Override
            public String getEventType() {
                return "tab";
            }

            @Override
            public void onEvent(LocalMessage message) {
                received.add(message);
            }
        };
        LocalEventBus bus = LocalEventBus.getInstance();
        bus.register(callback);
        JSONObject payload = new JSONObject();
        payload.put("tab", "pending");
        bus.postJson(7, payload);
        // Robolectric keeps the main looper paused, so the broadcast stays queued until idle()
        // runs it. Asserting before this line would see an empty list.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(7, received.get(0).getType());
        assertEquals("pending", received.get(0).getJsonValue().getString("tab"));

        bus.unregister(callback);
        // The callback is now unregistered, so the type-8 post must not arrive and the count stays
        // at the one earlier message.
        bus.postInt(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
