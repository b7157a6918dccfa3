/*
 * Checks EventServiceImpl's delivery under Robolectric. Listeners get only events of the type they
 * subscribed to, a listener that throws does not stop the ones after it, unSubscribeEvent by type
 * removes that type's listeners, and listeners may unsubscribe themselves while being notified.
 * Delivery may happen on another thread, so each test waits on a CountDownLatch for up to five
 * seconds and collects events in a CopyOnWriteArrayList.
 */
package app.abtest;

import static org.junit.Assert.assertEquals;

import com.alibaba.ut.abtest.event.EventListener;
import com.alibaba.ut.abtest.event.EventType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = android.app.Application.class)
public class EventServiceImplTest {

    @Test
    public void publishedEventReachesListenersOfItsTypeEvenPastAThrowingOne() throws Exception {
        EventServiceImpl service = new EventServiceImpl();
        List<Object> received = new CopyOnWriteArrayList<>();
        // One count for each User listener. The throwing listener counts down before it throws, so
        // the latch reaches zero only if delivery goes on to the second listener.
        CountDownLatch done = new CountDownLatch(2);
        service.subscribeEvent(EventType.User, event -> {
            done.countDown();
            throw new IllegalStateException("listener fails");
        });
        service.subscribeEvent(EventType.User, event -> {
            received.add(event);
            done.countDown();
        });
        // Adds into the same list, so the final equality check also proves that this
        // ExperimentData listener got no User event.
        service.subscribeEvent(EventType.ExperimentData, received::add);

        AbTestEvent<String> event = new AbTestEvent<>(EventType.User, "u1");
        service.publishEvent(event);

        assertEquals(true, done.await(5, TimeUnit.SECONDS));
        // Exactly one entry, the User event from the second listener.
        assertEquals(List.of(event), received);
    }

    @Test
    public void unsubscribedTypeGetsNothing() throws Exception {
        EventServiceImpl service = new EventServiceImpl();
        List<Object> received = new CopyOnWriteArrayList<>();
        service.subscribeEvent(EventType.User, received::add);
        // Removing by type alone drops the listener that was just added.
        service.unSubscribeEvent(EventType.User);
        CountDownLatch done = new CountDownLatch(1);
        // This latch gives the test a point to wait for: the User event, published first, has had
        // its chance to arrive before the size check.
        service.subscribeEvent(EventType.ExperimentData, e -> done.countDown());

        service.publishEvent(new AbTestEvent<>(EventType.User, "u1"));
        service.publishEvent(new AbTestEvent<>(EventType.ExperimentData, "x"));

        assertEquals(true, done.await(5, TimeUnit.SECONDS));
        assertEquals(0, received.size());
    }

    @Test
    public void listenersThatUnsubscribeThemselvesAllGetTheEvent() throws Exception {
        EventServiceImpl service = new EventServiceImpl();
        CountDownLatch done = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            service.subscribeEvent(EventType.User, new EventListener() {
                @Override
                public void onEvent(Object event) {
                    // Each listener removes itself while being notified. The latch of 2 reaches
                    // zero only if removing the first listener does not make delivery skip the
                    // second.
                    service.unSubscribeEvent(EventType.User, this);
                    done.countDown();
                }
            });
        }

        service.publishEvent(new AbTestEvent<>(EventType.User, "u1"));

        assertEquals(true, done.await(5, TimeUnit.SECONDS));
    }
}
