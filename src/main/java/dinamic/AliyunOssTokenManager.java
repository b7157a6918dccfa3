package dinamic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The legacy template layer's event handlers, by event name.
 */
public class AliyunOssTokenManager {
    private static final AliyunOssTokenManager INSTANCE = new AliyunOssTokenManager();

    private final Map<String, EventHandler> handlers = new ConcurrentHashMap<>();

    public static AliyunOssTokenManager getInstance() {
        return INSTANCE;
    }

    public void registerEventHandler(String name, EventHandler handler) {
        if (name == null || handler == null) {
            throw new IllegalArgumentException("event name and handler are required");
        }
        handlers.put(name, handler);
    }
}
