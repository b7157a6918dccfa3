package lib.seller.core.kit.middleware.event.scan;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what a scan found to whoever listens under the event's name.
 */
public class ScanEventBus {

    /** A sign-in QR code: the account's phone, its country, language and type. */
    public static class ScanJumpEvent {
        public String phone;
        public String country;
        public String lang;
        public String type;
    }

    public interface Listener {
        void onEvent(Object event);
    }

    private static final ScanEventBus INSTANCE = new ScanEventBus();

    private final Map<String, List<Listener>> listeners = new ConcurrentHashMap<>();

    public static ScanEventBus getInstance() {
        return INSTANCE;
    }

    public void register(String name, Listener listener) {
        listeners.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void post(String name, Object event) {
        List<Listener> list = listeners.get(name);
        if (list != null) {
            for (Listener listener : list) {
                listener.onEvent(event);
            }
        }
    }
}
