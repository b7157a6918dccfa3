package error;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The texts shown for the gateway's error kinds (network, flow limit, service), by mapping key.
 */
public class ErrorMessages {
    public static final ConcurrentHashMap<String, String> messageMappings = new ConcurrentHashMap<>();
}
