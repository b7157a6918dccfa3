// Stand-in for the mtop gateway SDK (no registry serves it): the gateway's keyed state (session id, user id, tokens).
package mtopsdk.xstate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a_2 {
    private static final Map<String, String> STATE = new ConcurrentHashMap<>();

    private static String key(String prefix, String name) {
        return (prefix == null ? "" : prefix) + "|" + name;
    }

    /** Sets a value. */
    public static void q(String prefix, String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            STATE.remove(key(prefix, name));
        } else {
            STATE.put(key(prefix, name), value);
        }
    }

    /** Removes a value. */
    public static String n(String prefix, String name) {
        return name == null ? null : STATE.remove(key(prefix, name));
    }

    /** Reads a value. */
    public static String c(String prefix, String name) {
        return name == null ? null : STATE.get(key(prefix, name));
    }
}
