/*
 * Checks MessageReceiverImpl as a PowerMsgManager dispatcher. Messages given to onDispatch and
 * errors given to onError are not delivered at once; they reach the registered listeners when the
 * main looper runs. The first test registers one listener twice and another that is then
 * unregistered: the first gets one copy of each event and the removed one gets nothing. The second
 * test has listeners unregister themselves inside their callback, and each still receives the
 * message.
 */
package com.zalnotra.live.powermsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import external.modules.messaging.client.api.PowerMessage;
import external.modules.messaging.client.api.PowerMsgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class MessageReceiverImplTest {

    /**
     * Records every message and error code it receives, so deliveries can be counted per listener.
     */
    private static class Recorder implements MessageReceiverImpl.OnPowerMessageListener {
        final List<PowerMessage> messages = new ArrayList<>();
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onReceivePowerMessage(PowerMessage powerMsg) {
            messages.add(powerMsg);
        }

        @Override
        public void onMsgError(int errorCode, Object obj) {
            errors.add(errorCode);
        }
    }

    @Test
    public void dispatchedMessagesAndErrorsReachRegisteredListenersOnTheMainThread() {
        MessageReceiverImpl receiver = new MessageReceiverImpl();
        PowerMsgManager.registerDispatcher(108, receiver);
        Recorder kept = new Recorder();
        Recorder dropped = new Recorder();
        receiver.registerListener(kept);
        // The same listener is registered a second time; the later counts of one show this does
        // not double its deliveries.
        receiver.registerListener(kept);
        receiver.registerListener(dropped);
        receiver.unregisterListener(dropped);

        PowerMessage msg = new PowerMessage();
        msg.topic = "room-1";
        msg.type = 101;
        // Dispatching through the manager's lookup checks that the receiver was stored under the
        // key 108, not merely that it can be called directly.
        PowerMsgManager.getDispatcher(108).onDispatch(msg);
        receiver.onError(-1, null);
        // Nothing has arrived yet, so delivery waits for the main looper instead of happening on
        // the calling thread.
        assertEquals(0, kept.messages.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, kept.messages.size());
        assertSame(msg, kept.messages.get(0));
        assertEquals(1, kept.errors.size());
        assertEquals(-1, (int) kept.errors.get(0));
        assertEquals(0, dropped.messages.size());
        // Removes the dispatcher so the shared manager does not keep this receiver for later
        // tests.
        PowerMsgManager.registerDispatcher(108, null);
    }

    @Test
    public void everyListenerGetsTheMessageWhenListenersUnregisterInTheirCallback() {
        final MessageReceiverImpl receiver = new MessageReceiverImpl();
        List<Recorder> leaving = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Recorder listener = new Recorder() {
                @Override
                public void onReceivePowerMessage(PowerMessage powerMsg) {
                    super.onReceivePowerMessage(powerMsg);
                    // The listener removes itself while the receiver is still delivering this
                    // message. The asserts below require the other listener in the same round to
                    // be reached anyway.
                    receiver.unregisterListener(this);
                }
            };
            leaving.add(listener);
            receiver.registerListener(listener);
        }
        PowerMessage msg = new PowerMessage();
        msg.type = 101;
        // Called directly here; this receiver is never registered with the manager.
        receiver.onDispatch(msg);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, leaving.get(0).messages.size());
        assertEquals(1, leaving.get(1).messages.size());
    }
}
