/*
 * Maps log labels to dispatchers in a static HashMap and returns a shared no-op dispatcher for
 * unknown labels, which isDefault recognizes by identity.
 */
package trace.dispatch;

import com.taobao.monitor.impl.trace.IDispatcher;

import java.util.HashMap;
import java.util.Map;

public class DispatcherRegistry {

    public static final Map<String,IDispatcher> dispatchers = new HashMap<>();

    /**
     * A repeated label replaces the earlier dispatcher.
     */
    public static void register (String logLabel,IDispatcher iDispatcher) {
        dispatchers.put(logLabel, iDispatcher);
    }

    public static IDispatcher getDispatcher (String logLabel) {
        IDispatcher dispatcher = dispatchers.get(logLabel);
        if (dispatcher == null) {
            return NoopDispatcher.defaultInstance;
        }
        return dispatcher;
    }

    /**
     * Also true for null, so any lookup result can be tested.
     */
    public static boolean isDefault (IDispatcher dispatcher) {
        return dispatcher == null || dispatcher == NoopDispatcher.defaultInstance;
    }
}
